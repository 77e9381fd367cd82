// Stand-in for the ad service's library: only what this app calls. It serves no ads.
package com.google.ads;

/**
 * Size of a banner, in dip.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int largura;
	final int altura;

	AdSize(int largura, int altura) {
		this.largura = largura;
		this.altura = altura;
	}
}
