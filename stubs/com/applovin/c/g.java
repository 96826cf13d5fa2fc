// Stand-in for an AppLovin type (com.applovin.c.g, shortened name) that com.applovin.c.a names.
package com.applovin.c;

public class g {
}
