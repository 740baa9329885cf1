/*
 * Adds nothing to Executor; it gives injection a separate type to bind.
 */
package com.lorvizo.deviceconfigurator.di.executor

import java.util.concurrent.Executor

interface ThreadExecutor : Executor
