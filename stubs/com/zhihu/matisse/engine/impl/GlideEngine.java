// Stand-in for the Matisse picker's Glide thumbnail loader: called members only.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
