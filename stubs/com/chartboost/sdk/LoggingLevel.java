// Part of the Chartboost SDK stand-in (see Chartboost.java).
package com.chartboost.sdk;

public enum LoggingLevel
{
    ALL
}
