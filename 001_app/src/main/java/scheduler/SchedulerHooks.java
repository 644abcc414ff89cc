/*
 * Passes schedulers through optional, globally stored hook functions. createScheduler either calls
 * the supplier itself or hands the whole supplier to the init hook, and wrapScheduler runs an
 * existing scheduler through the schedule hook or returns it unchanged when no hook is set. Both
 * hook fields are volatile and are read once into a local per call, so each call uses a single
 * handler even if the field changes meanwhile. Anything a hook or supplier throws is rethrown
 * unchecked through RxJava's Exceptions.propagate.
 */
package scheduler;

import io.reactivex.Scheduler;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

/**
 * Static helper class for applying the scheduler related hooks.
 */
public final class SchedulerHooks
{
    private static volatile Function<Callable<Scheduler>, Scheduler>
            initHandler;

    private static volatile Function<Scheduler, Scheduler>
            scheduleHandler;

    static <T, R> R applyHandler(Function<T, R> f, T value)
    {
        try
        {
            return f.apply(value);
        }
        catch(Throwable ex)
        {
            // Exceptions.propagate throws Errors directly and otherwise returns a
            // RuntimeException, wrapping checked exceptions, so callers need no throws clause.
            throw Exceptions.propagate(ex);
        }
    }

    static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> f,
                                      Callable<Scheduler> value)
    {
        Scheduler r = applyHandler(f, value);
        // The init hook owns the call to the supplier here, so its null result is rejected with
        // the same message the direct path uses.
        if(r == null)
        {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return r;
    }

    static Scheduler callScheduler(Callable<Scheduler> supplier)
    {
        try
        {
            Scheduler scheduler = supplier.call();
            // This NullPointerException is thrown inside the try, so it reaches the catch and
            // leaves through Exceptions.propagate unchanged, being already unchecked.
            if(scheduler == null)
            {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        }
        catch(Throwable ex)
        {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * Create a Scheduler from the given supplier, passing it through the init hook if one is set.
     */
    public static Scheduler createScheduler(Callable<Scheduler> source)
    {
        if(source == null)
        {
            throw new NullPointerException("scheduler == null");
        }

        // Copying the volatile field to a local keeps the null check and the call on the same
        // handler.
        Function<Callable<Scheduler>, Scheduler> f = initHandler;
        if(f == null)
        {
            return callScheduler(source);
        }
        return applyInitHandler(f, source);
    }

    /**
     * Wrap a Scheduler instance with the associated hook function.
     */
    public static Scheduler wrapScheduler(Scheduler source)
    {
        if(source == null)
        {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = scheduleHandler;
        if(f == null)
        {
            return source;
        }
        return applyHandler(f, source);
    }
}
