/*
 * Declares twenty callbacks, each receiving a JobEvent, in four blank-line-separated groups:
 * start/stop/pause/resume, completion and error outcomes with progress and reset,
 * save/load/open/close with select and change, and item remove/insert/move/rename/refresh.
 */
package unnamed;

import java.util.EventListener;

/** Listener for job events.
 * The EventListener interface is just a naming marker, all the methods are defined here.
 */
public interface JobListener extends EventListener
{
/**
 * As all are abstract and there are no default methods, every implementer must provide all twenty,
 * even when it only needs a few.
 */
public abstract void onStart(JobEvent e);
public abstract void onStop(JobEvent e);
public abstract void onPause(JobEvent e);
public abstract void onResume(JobEvent e);

public abstract void onComplete(JobEvent e);
public abstract void onError(JobEvent e);
public abstract void onCancel(JobEvent e);
public abstract void onProgress(JobEvent e);
public abstract void onReset(JobEvent e);

public abstract void onSave(JobEvent e);
public abstract void onLoad(JobEvent e);
public abstract void onClose(JobEvent e);
public abstract void onOpen(JobEvent e);
public abstract void onSelect(JobEvent e);
public abstract void onChange(JobEvent e);

public abstract void onRemove(JobEvent e);
public abstract void onInsert(JobEvent e);
public abstract void onMove(JobEvent e);
public abstract void onRename(JobEvent e);
public abstract void onRefresh(JobEvent e);
}
