// Stand-in for iFlytek MSC's EvaluatorResult (called members only): the result XML.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() { return result; }
}
