// Stand-in for XG push's XGPushClickedResult (called members only: none; the type handed to receivers).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
