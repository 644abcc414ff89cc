/*
 * Coordinates the view tasks for one ad view and the delayed work posted to a Handler. Attaching
 * to a host registers five event callbacks on its event bus. Detaching cancels every task and all
 * pending handler work, then unregisters the callbacks. The callback objects reach back into this
 * tracker through the static accessors to read the delay, handler, host and flags, and to notify
 * or cancel the tasks.
 */
package com.facebook.ads.redexgen.device;

import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VisibilityTracker implements AttachListener
{
    // Guard values checked while iterating; a mismatch throws.
    public static String[] guardStrings;
    /**
     * Set only between onAttach and onDetach, and null before the first attach.
     */
    @Nullable
    public AdEventHost host;
    /**
     * Cleared by cancelScheduled together with every queued handler message.
     */
    public boolean scheduled;
    public boolean handled;
    public boolean completed;
    public final DetachCallback detachCallback = new DetachCallbackImpl(this);
    public final ClickCallback clickCallback = new ClickCallbackImpl(this);
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the tracker, and that thread must have one.
     */
    public final Handler handler = new Handler();
    public final PauseCallback pauseCallback = new PauseCallbackImpl(this);
    public final List<ViewTask> tasks = new ArrayList();
    public final TouchCallback touchCallback = new TouchCallbackImpl(this);
    public final VisibilityCallback visibilityCallback = new VisibilityCallbackImpl(this);
    /**
     * Starts at 2000. It changes only through setDelay and is read through getDelay.
     */
    public int delay = 2000;

    static
    {
        initGuardStrings();
    }

    public VisibilityTracker(boolean scheduled)
    {
        this.scheduled = scheduled;
    }

    private void cancelAll()
    {
        // Passing null removes every pending callback and message on this handler.
        this.handler.removeCallbacksAndMessages(null);
        final Iterator<ViewTask> iterator = this.tasks.iterator();
        while (true)
        {
            final boolean hasNext = iterator.hasNext();
            if (guardStrings[7].length() != 9)
            {
                throw new RuntimeException();
            }
            String[] properties = guardStrings;
            properties[6] = "";
            properties[4] = "";
            if (!hasNext)
            {
                return;
            }
            iterator.next().cancel();
        }
    }

    private void notifyTasks(boolean first, boolean second)
    {
        for (ViewTask viewTask : this.tasks)
        {
            viewTask.update(first, second);
        }
    }

    /**
     * Returns true for an empty task list, since no task fails the check.
     */
    private boolean allTasksInState(ViewVisibilityState viewVisibilityState)
    {
        for (ViewTask viewTask : this.tasks)
        {
            if (viewTask.getState() != viewVisibilityState)
            {
                return false;
            }
        }
        return true;
    }

    public static int getDelay(VisibilityTracker visibilityTracker)
    {
        return visibilityTracker.delay;
    }

    public static Handler getHandler(VisibilityTracker visibilityTracker)
    {
        return visibilityTracker.handler;
    }

    public static AdEventHost getHost(VisibilityTracker visibilityTracker)
    {
        return visibilityTracker.host;
    }

    public static void cancelAllOf(VisibilityTracker visibilityTracker)
    {
        visibilityTracker.cancelAll();
    }

    public static void notifyTasksOf(VisibilityTracker visibilityTracker, boolean first, boolean second)
    {
        visibilityTracker.notifyTasks(first, second);
    }

    public static boolean isHandled(VisibilityTracker visibilityTracker)
    {
        return visibilityTracker.handled;
    }

    public static boolean isScheduledOf(VisibilityTracker visibilityTracker)
    {
        return visibilityTracker.scheduled;
    }

    public static boolean isCompleted(VisibilityTracker visibilityTracker)
    {
        return visibilityTracker.completed;
    }

    public static boolean allTasksInStateOf(VisibilityTracker visibilityTracker, ViewVisibilityState viewVisibilityState)
    {
        return visibilityTracker.allTasksInState(viewVisibilityState);
    }

    public static boolean setHandled(VisibilityTracker visibilityTracker, boolean z)
    {
        visibilityTracker.handled = z;
        return z;
    }

    public static boolean setCompleted(VisibilityTracker visibilityTracker, boolean z)
    {
        visibilityTracker.completed = z;
        return z;
    }

    public final void clearTasks()
    {
        this.tasks.clear();
    }

    public final void cancelScheduled()
    {
        // Does nothing while scheduled is false, so queued messages stay until the flag is set.
        // cancelAll clears them either way.
        if (this.scheduled)
        {
            this.handler.removeCallbacksAndMessages(null);
            this.scheduled = false;
        }
    }

    /**
     * Both flags are set before notifying, so tasks get update(false, false) once the tracker
     * already reports completed.
     */
    public final void markCompleted()
    {
        this.completed = true;
        this.handled = true;
        notifyTasks(false, false);
    }

    public final void setDelay(int i)
    {
        this.delay = i;
    }

    public final void addTask(ViewTask viewTask)
    {
        this.tasks.add(viewTask);
    }

    public final boolean isScheduled()
    {
        return this.scheduled;
    }

    @Override
    public final void onAttach(AdEventHost adEventHost)
    {
        this.host = adEventHost;
        // onDetach unregisters these same five instances, which the final fields keep stable
        // across attach and detach.
        adEventHost.getEventBus().register(new AdEventSubscriber[]{this.visibilityCallback, this.touchCallback, this.pauseCallback, this.clickCallback, this.detachCallback});
    }

    @Override
    public final void onDetach(AdEventHost adEventHost)
    {
        // Tasks are cancelled while host is still set, and host is cleared last.
        cancelAll();
        adEventHost.getEventBus().unregister(new AdEventSubscriber[]{this.detachCallback, this.touchCallback, this.pauseCallback, this.clickCallback, this.visibilityCallback});
        this.host = null;
    }

    public static void initGuardStrings()
    {
        guardStrings = new String[]{"", "", "", "", "", "", "", ""};
    }
}
