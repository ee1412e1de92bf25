// Stand-in for the Matisse picker's thumbnail loader type: called members only.
package com.zhihu.matisse.engine;

/** The system picker draws its own thumbnails, so no loading member is called. */
public interface ImageEngine {
}
