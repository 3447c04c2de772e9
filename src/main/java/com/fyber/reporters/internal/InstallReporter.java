/*
 * A ReportHandler whose send() does nothing and whose log tag is "InstallReporter"; it keeps the
 * AppStartReporter it was built with.
 */
package com.fyber.reporters.internal;

import unnamed.AppStartReporter;
import unnamed.ReportHandler;

public final class InstallReporter extends ReportHandler
{

    final AppStartReporter parent;

    public InstallReporter(AppStartReporter appStartReporter)
    {
        parent = appStartReporter;
    }

    @Override
    public final void send()
    {
    }

    @Override
    protected final String getLogTag()
    {
        return "InstallReporter";
    }
}
