/*
 * Stand-in for Matisse (see Matisse): the thumbnail loader backed by Glide. The stand-in picker
 * hands picking to the system, which draws its own thumbnails.
 */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
