/*
 * Tests doubles for a zero fractional part and draws bounded random ints.
 */
package be.minobex.wolf.util;

import java.util.Random;

public class RandomUtil {
    
    public static boolean isWhole(double value){
        return value % 1 == 0;
    }
    
    public static int randomInt(int min, int max){
        // The result lies in [min, max); max must exceed min, or nextInt throws.
        return (new Random().nextInt(max - min) + min);
    }
    
}
