/*
 * Counts movement steps in which Y rises, until reset clears the count.
 */
package be.minobex.wolf.check;

import org.bukkit.Location;

public class JumpTracker {
    
    boolean ascending = false;
    int jumpCount;
    
    public void updateAscending(Location from, Location to){
        this.ascending = to.getY() > from.getY();
    }
    
    public boolean isAscending(){
        return this.ascending;
    }
    
    /**
     * Each rising move adds one, so one jump spanning several rising moves counts several times.
     */
    public void trackMovement(Location from, Location to){
        updateAscending(from, to);
        if (isAscending()) this.jumpCount++;
    }
    
    public void reset(){
        this.jumpCount = 0;
    }
    
    public int getJumpCount(){
        return this.jumpCount;
    }
    
}
