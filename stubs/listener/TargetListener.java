package listener;

import target.Target;

/** Stand-in for a Spotlight-style tour's target listener. */
public interface TargetListener {
    void onStarted(Target target);

    void onEnded(Target target);
}
