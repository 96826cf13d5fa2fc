// Stand-in for an AppLovin type (com.applovin.c.f, shortened name) that com.applovin.c.a names.
package com.applovin.c;

public class f {
}
