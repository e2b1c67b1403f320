// Stand-in for SVGAPlayer-Android (com.github.yyued): not served by any registry; holds no dynamic content.
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
