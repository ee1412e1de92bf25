// Stand-in for the quick-adapter library's (2.x) entity API: called members only.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
