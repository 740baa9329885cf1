/*
 * Supplies the scheduler that results are delivered on, as UiThread does.
 */
package com.lorvizo.deviceconfigurator.di.executor

import io.reactivex.Scheduler

interface PostExecutionThread {
    val scheduler: Scheduler
}
