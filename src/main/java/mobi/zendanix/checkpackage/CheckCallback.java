/*
 * Receives the JudgeResult of a package check.
 */
package mobi.zendanix.checkpackage;

import mobi.zendanix.checkpackage.model.JudgeResult;

/**
 * 判包结果回调
 */
public interface CheckCallback {

    void onResult(JudgeResult result);
}
