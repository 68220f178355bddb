/*
 * Stand-in for Huawei Mobile Services (com.huawei.hmf:tasks), which no registry serves: called
 * when a task ends, whatever its outcome.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
