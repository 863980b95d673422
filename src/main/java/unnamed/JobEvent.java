/*
 * Carries a job event's source and value, both fixed at construction, plus tag, note and extra
 * slots that start null and can be replaced at any time through their setters.
 */
package unnamed;

public class JobEvent
{
    private EventSource2 source=null;
    private Object value=null;
    private Object tag=null;
    private Object note=null;
    private Object extra=null;

    /**
     * Neither argument is checked, so either the source or the value may be null.
     */
    public JobEvent(EventSource2 event_source, Object obj)
    {
        source=event_source;
        value=obj;
    }
    public EventSource2 getSource()
    {
        return(source);
    }
    public Object getValue()
    {
        return(value);
    }
    public Object getTag()
    {
        return(tag);
    }
    public Object getNote()
    {
        return(note);
    }
    public void setTag(Object obj)
    {
        tag=obj;
    }
    public void setNote(Object obj)
    {
        note=obj;
    }
    public Object getExtra() {
        return extra;
    }
    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
