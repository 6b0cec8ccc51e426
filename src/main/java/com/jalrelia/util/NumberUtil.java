package com.jalrelia.util;

import java.math.BigDecimal;

public final class NumberUtil {

    /**
     * compare double A with double B
     * @param a
     * @param b
     * @param scale
     * @return if A > B, return 1;
     * 			if A = B, return 0;
     * 			if A < B, return -1;
     */
    public static int compareDouble(double a, double b,int scale){
        // valueOf goes through Double.toString, so 2.675 rounds half up to 2.68. Rounding happens
        // before comparing, so 1.001 and 1.004 compare equal at scale 2.
        BigDecimal A   =   BigDecimal.valueOf(a).setScale(scale, BigDecimal.ROUND_HALF_UP);
        BigDecimal B   =   BigDecimal.valueOf(b).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return A.compareTo(B);
    }
    
    /**
     * Compare double A with double B, and preserve two digit after comma.
     * @param a
     * @param b
     * @return if A > B, return 1; if A == B, return 0; if A < B, return -1;
     */
    public static int compareDouble(double a,double b){
        return NumberUtil.compareDouble(a, b, 2);
    }
    
    /**
     * Check whether two double A and B equal each other or not.
     * @param a
     * @param b
     * @return if A == B return true; otherwise return false;
     */
    public static boolean doubleEquals(double a, double b) {
    	return NumberUtil.compareDouble(a, b)==0;
    }
    
    /**
     * Round beRound at precision 2
     * @param beRound
     * @return beRound
     */
    public static double round(double beRound) {
    	return round(beRound,2);
    }
    
    /**
     * Round beRound at the given precision.
     * @param beRound
     * @param precision
     * @return rounded beRound that keeps precision after the comma.
     */
    public static double round(double beRound,int precision) {
    	// valueOf rounds the decimal value, as compareDouble does, so round(2.675) gives 2.68.
    	return BigDecimal.valueOf(beRound).setScale(precision,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
