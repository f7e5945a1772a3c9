/*
 * Builds a 40-digit lowercase hex string, one random digit 0 to f per loop pass, giving 160 random
 * bits.
 */
package com.cmcm.game.center.util;

import java.util.Random;

public final class RandomUtil {

    public static String generateRandomHex() {
        String resultStr = "";
        Random random = new Random();
        for (int i = 0; i < 40; i++) {
            resultStr = resultStr
                    + Integer.toHexString(random.nextInt(16));
        }
        return resultStr;
    }

}
