/*
 * Pairs an arbitrary packet object with a boxed Long time that may be null.
 */
package be.minobex.wolf.check;

public class TimestampedPacket {
    
    Object packet;
    Long time;
    
    public TimestampedPacket(Object packet, Long time){
        this.packet = packet;
        this.time = time;
    }
    
    public Long getTime(){
        return time;
    }
    
}
