// Stand-in for the plug-in statistics service's client: its server can't be had, so each period it
// reads the graphs' plotters and logs what it would send. It is compiled into the plug-in jar, as
// no server holds it.
package be.minobex.wolf;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Metrics {
	private static final long PERIOD = 15 * 60 * 20L;

	private final JavaPlugin plugin;
	private final List<Graph> graphs = new ArrayList<>();

	public Metrics(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	public Graph createGraph(String name) {
		Graph graph = new Graph(name);
		graphs.add(graph);
		return graph;
	}

	public boolean start() {
		new BukkitRunnable() {
			@Override
			public void run() {
				for (Graph graph : graphs) {
					for (Plotter plotter : graph.plotters) {
						plugin.getLogger().info("Metrics would send " + graph.name + ": " + plotter.name + " = " + plotter.getValue());
					}
				}
			}
		}.runTaskTimer(plugin, PERIOD, PERIOD);
		return true;
	}

	public static class Graph {
		private final String name;
		private final List<Plotter> plotters = new ArrayList<>();

		private Graph(String name) {
			this.name = name;
		}

		public void addPlotter(Plotter plotter) {
			plotters.add(plotter);
		}
	}

	public abstract static class Plotter {
		private final String name;

		public Plotter(String name) {
			this.name = name;
		}

		public abstract int getValue();
	}
}
