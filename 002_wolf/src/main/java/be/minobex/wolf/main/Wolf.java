package be.minobex.wolf.main;

import be.minobex.wolf.StorageConfig;
import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.checks.PlayerChecker;
import be.minobex.wolf.core.handler.ViolationHandler;
import be.minobex.wolf.core.monitor.TpsMonitor;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.init.PluginInitializer;
import be.minobex.wolf.util.ExemptionCheck;
import be.minobex.wolf.util.PermissionHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Wolf extends JavaPlugin implements Listener {

    private static Wolf instance;
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    public static Wolf getInstance() {
        return instance;
    }

    private ViolationHandler handler;
    private StorageConfig configuration;
    private final boolean enabled = true;

    @Override
    public void onLoad() {
        super.onLoad();
    }

    @Override
    public void onEnable() {
        instance = this;
        PluginInitializer.initialize();
        super.onEnable();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
                             String label, String[] args) {
        if (sender instanceof  Player) {

            Player p = (Player) sender;

            if (!p.isOp()) {
                return true;
            }

            if (label.equalsIgnoreCase("check")) {

                if (args.length == 0)
                    return true;

                Player tocheck = Bukkit.getPlayer(args[0]);

                if (tocheck == null) return true;

                p.sendMessage(ChatColor.GREEN + "Checking " + args[0]);

                PlayerChecker.check(tocheck, true);

            }

        }

        return true;
    }

    @Override
    public void onDisable() {
        for (WolfPlayer p : WolfPlayer.players) {
            WolfPlayer.remove(p);
        }
        Bukkit.getScheduler().cancelTasks(this);
    }
    public void warn(WolfPlayer player, HackType reason, boolean ping) {
        for (Player p : PermissionHelper.getPlayersWithPermission("wolf.warning")) {

            if (ExemptionCheck.isExempt(WolfPlayer.getPlayer(p.getUniqueId()))) continue;

            p.sendMessage(ChatColor.DARK_GREEN + "(WOLF) "
                    + ChatColor.YELLOW
                    + player
                    .getBukkitPlayer().getName() + ChatColor.DARK_GREEN
                    + " is suspected for "
                    + ChatColor.DARK_RED
                    + ""
                    + reason
                    .getDisplayName()
                    + " "
                    + (reason.getRate() == null ? "" : reason
                    .getRate())
                    + ChatColor.GOLD
                    + " (" + player.getPing() + "ms | KAD : " + player.getKeepAlive().getDelay() + " / " + "TPS : "
                    + decimalFormat.format(TpsMonitor.getTps()) + ")" + (ping ? ChatColor.RED + "" + ChatColor.ITALIC + " Lagging" : ""));
        }
        if (isProxyMode()) {
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF("Warning");
            out.writeUTF(player.getBukkitPlayer().getName());
            out.writeUTF(reason.getDisplayName());
            player.getBukkitPlayer().sendPluginMessage(this, "BungeeCord",
                    bytes.toByteArray());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void sendBanRequest(Player p, HackType reason, StringBuilder mysqlReport) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF("BanChannel");
            out.writeUTF(p.getUniqueId().toString());
            out.writeUTF("["+ChatColor.RED+ChatColor.BOLD.toString()+"WOLF"+ChatColor.WHITE+"] "+ChatColor.WHITE+reason.getDisplayName());
            out.writeUTF("WOLF-ANTI-CHEAT");
            out.writeUTF(mysqlReport.toString());
            p.sendPluginMessage(this, "BungeeCord", bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void launchFirework(Player p) {
                final Firework fw = (Firework) p.getWorld().spawnEntity(p.getLocation(), EntityType.FIREWORK);
                final FireworkMeta meta = fw.getFireworkMeta();

                FireworkEffect.Builder builder = FireworkEffect.builder();
                builder.withColor(Color.RED);
                builder.withColor(Color.NAVY);
                builder.with(FireworkEffect.Type.BALL);
                builder.flicker(true);

                meta.addEffect(builder.build());

                FireworkEffect.Builder builderZ = FireworkEffect.builder();
                builderZ.withColor(Color.GREEN);
                builderZ.with(FireworkEffect.Type.CREEPER);
                meta.addEffect(builderZ.build());

                fw.setFireworkMeta(meta);

                fw.setVelocity(fw.getVelocity().multiply(0));
    }

    public void startCheck(Player p) {
        handler.start(p);
    }

    public void stopCheck(Player p) {
        handler.stop(p);
    }

    public boolean isProxyMode() {
        return true;
    }

    public StorageConfig getConfiguration() {
        return this.configuration;
    }
    public ViolationHandler getHandler() {
        return this.handler;
    }
    public void setConfiguration(StorageConfig wolfConfiguration) {
        this.configuration = wolfConfiguration;
    }
    public void setHandler(ViolationHandler handler) {
        this.handler = handler;
    }
}
