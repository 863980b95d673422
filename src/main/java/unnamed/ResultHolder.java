/*
 * Carries a Board source and a Handle that are fixed at construction, plus a result value that
 * starts as null and can be set later through setValue.
 */
package unnamed;

/**
 * Holds a source, a handle and a result value.
 */
public class ResultHolder
{

    private Board source;
    private Handle handle;
    private Object value = null;


public ResultHolder(Board source, Handle handle)
{
    super();
    this.source = source;
    this.handle = handle;
}


public Board getSource()
{
    return source;
}


public Object getValue()
{
    return value;
}


public Handle getHandle()
{
    return handle;
}


public void setValue(Object v)
{
    this.value = v;
}


}
