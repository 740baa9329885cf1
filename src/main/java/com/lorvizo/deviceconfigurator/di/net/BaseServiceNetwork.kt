/*
 * Holds the schedulers that subclasses apply to network streams: work runs on threadExecution, and
 * results arrive on postExecutionThread.
 */
package com.lorvizo.deviceconfigurator.di.net

import com.lorvizo.deviceconfigurator.di.executor.PostExecutionThread
import com.lorvizo.deviceconfigurator.di.executor.ThreadExecutor

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

open class BaseServiceNetwork (postExecutionThread: PostExecutionThread) {

    var postExecutionThread: Scheduler? = postExecutionThread.scheduler

    var threadExecution: Scheduler? = Schedulers.io()

    /**
     * Overwrites both schedulers; subclasses read the fields when building each stream, so only
     * streams built later change.
     */
    fun BaseUseCase(
        postExecutionThread: PostExecutionThread, threadExecution: ThreadExecutor
    ) {
        this.postExecutionThread = postExecutionThread.scheduler
        this.threadExecution = Schedulers.from(threadExecution)
    }

}
