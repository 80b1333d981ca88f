/*
 * Holds no members or behavior; it only declares an empty class.
 */
package com.rd.zjwl.more;

public class ThirdPartyPaymentAct 
{
}
