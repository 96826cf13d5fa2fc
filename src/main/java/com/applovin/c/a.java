/*
 * Declares three accessors: one returns a long, two return other types.
 */
package com.applovin.c;

public interface a
{
    long a();

    f b();

    g d();
}
