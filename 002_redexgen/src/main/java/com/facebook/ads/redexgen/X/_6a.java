package com.facebook.ads.redexgen.X;

/**
 * Which settings table Xa reads: A03 Global, A04 Secure, A05 System.
 */
public enum _6a {
    A03,
    A04,
    A05
}
