/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.RalbeVo.laguanime;

class PlaceholderFragment {}
