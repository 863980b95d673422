package unnamed;

import app.effect.FilterMode;
import app.effect.IsolationFilter;
import geometry.Point2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

import org.apache.logging.log4j.Logger;

public class RouteTool extends AbstractTool
{
	static boolean initialized = false;
	private Helper helper;
	private boolean useOffsets = true;
	List<Element2> collected;
	
	public RouteTool() 
	{
		helper = new Helper(this, strings[23]);
		setup(false);
	}

	public RouteTool(int id, List<ButtonFactory> allButtons) 
	{
		super(id, allButtons);
		helper = new Helper(this, strings[0]);
		setup(false);
	}

	public RouteTool(List<UiElement> toolsList, int id)
	{
		this(toolsList, id, true);
	}

	public RouteTool(List<UiElement> toolsList, int id, boolean initial) 
	{
		super(toolsList, id);
		helper = new Helper(this, strings[23]);
		this.useOffsets = initial;
		setup(false);
	}

	public RouteTool(JToolBar bar, int id) 
	{
		super(bar, id);
		helper = new Helper(this, strings[23]);
		setup(false);
	}

	@Override
	public List<ClassListConfig> getDescriptors()
	{
		if(!initialized)
			return StringUtil.toList
		    (
				new ClassListConfig(InteractionEvent.class,  new Messages(strings[16]), null),	
				new ClassListConfig(InteractionEvent.class,  new Messages(strings[6]),  null),
				new ClassListConfig(InteractionEvent.class,  new Messages(strings[20]), null),
				new ClassListConfig(InteractionEvent.class,  new Messages(strings[12]), null)				
			);
		return StringUtil.toList
		(
			new ClassListConfig(InteractionEvent.class,  new Messages(strings[13]), null),
			new ClassListConfig(InteractionEvent.class,  new Messages(strings[20]), null)
		);
	}

	@Override
	public Messages getIdentity() 
	{
		return new Messages(strings[19]);
	}

	@Override
	public String getLabel() 
	{
		return strings[26];
	}

	@Override
	public boolean isValidTarget(Object arg)
	{
		if(!super.isValidTarget(arg)) 
			return false;
		InteractionEvent current = (InteractionEvent)arg;
		Point2 currentMark = current.getPoint();
	    for(int i = 0; i < minCount; i++) 
	    {
	    	InteractionEvent item = getItem(i);
	    	//target element is already in pool 
	    	//for current operation
	    	if(item.getPoint().equals(currentMark))
	    	{
	    		Log.logger.error(strings[22]);
	    		return false;			
	    	}
	    }
		return true;
	}

	@Override
	protected boolean checkParent(ListenerHandle handle) 
	{
		if(!super.checkParent(handle)) return false;
		return true;
	}    	

	@Override
	protected boolean isMultiple()
	{		
		return true;
	}
	
	@Override
	public void begin(Object mark, 
		Function<Object,OperationResult> modifier) 
	{
		super.begin(mark, modifier);
		helper.start();
		collected = new ArrayList<Element2>();
	}
	
	@Override
    protected void end() 
    {		
		super.end();
    	helper.stop();
 		collected = null;
	}	

	@Override
	protected boolean tryApply(InteractionEvent event) 
	{
		try
		{
			addItem(event);
		}
		catch(Exception e)
		{
			Log.logger.error(Log.stackTraceOf(e));
		}
		return true;
	}

    @Override
	protected boolean collect(InteractionEvent event) 
	{
    	if(!RouteTool.initialized) return false;
		if(count() > 0)
		{
			//add every item besides first
			collected.add(event.getElement());
			if(event.target != null)
				event.target.refresh();
		}
		return true;
	}
    
    /**
     * Runs solver
     */
	@Override
	public Object compute()
	{	
		//gather points into list
		List<Element2> points = new ArrayList<Element2>();
		if(!initialized)
		{
			Log.logger.debug(strings[27]);
			for(int i = 0; i < count(); i++)
			{
				InteractionEvent item = getItem(i);
				Point2 point = item.getPoint();
				points.add(new PointElement(point));
			}	
		}
		else
		{
			points = collected;
		}
		//build curve
		return buildCurve(points);
	}

	private Renderer buildCurve(List<Element2> points)
	{
		//find initial segment
    	ProgressBar progress = (AppContext3.current() == null)?null:
			AppContext3.current().getProgress();        	
		ProgressBar.show(progress, 
			Messages.format(strings[10]), 0.0);
		if (progress != null)
			progress.setIndeterminate(true);
		Logger logger = Log.logger;
		logger.debug(strings[14]);
		BoundsSolver solver = new BoundsSolver();
		//build segment from initial data
		boolean good = solver.solve(points);
		logger.debug(strings[9]);
		if(!good)
		{
		    logger.debug(strings[8]);
			ProbeTask.enqueueFailure(null);
			ProgressBar.close(progress);
			return null;
		}
		//check progress
		if(ProgressBar.isCancelled(progress))
		{
			ProbeTask.enqueueFailure(null);
			ProgressBar.close(progress);
			return null;
		}
		//initial segment
		double[] params = solver.getResult();
		Point2 origin = new Point2
		(
			params[0], params[1], params[2]
		);
		double scale = params[3];
		if(scale > ResourceKeys.threshold)
		{
			logger.debug(strings[15]);
			ProbeTask.enqueueFailure(null);
			ProgressBar.close(progress);
			return null;
		}
		//setup renderer
    	AxisItem part = Workspace.getActive();
    	if(part == null)
    	{
			ProbeTask.enqueueFailure(null);
			ProgressBar.close(progress);
    		return null;
    	}
    	Project project = part.getProject();
		Point2 displayedOrigin = Session2.locate(origin, project);
		logger.debug(strings[25]);
		List<SearchProfile> settings = Settings2.getEntries();
    	Renderer curve = new Renderer(null, project);
    	curve.setOrigin(displayedOrigin, project, false);
 		curve.setScale(scale, false);
    	curve.setLabel(strings[1], false);
    	curve.setVisible(true, false);
		curve.build();
		SearchResult result = curve.search(settings, null, false, 0);
		if(result != null)
		{
			curve.setProperty(strings[17], result.toString(), false);
		}
		logger.debug(strings[2]);
    	if(useOffsets)
    	{
    		logger.debug(strings[21]);
    		Renderer curve1 = new Renderer(null, project);
    		curve1.setOrigin(displayedOrigin, project, false);
    		curve1.setScale(scale *1.1, false);
    		curve1.build();
    		Renderer curve2 = new Renderer(null, project);
    		curve2.setOrigin(displayedOrigin, project, false);
    		curve2.setScale(scale *0.9, false);
    		curve2.build();
    		List<ShapeFilter> included = new ArrayList<ShapeFilter>();
    		included.add(new IsolationFilter(curve1));
    		List<ShapeFilter> excluded = new ArrayList<ShapeFilter>();
    		excluded.add(new IsolationFilter(curve2, FilterMode.EXCLUDE));
        	List<? extends Element2> reference = Config.run
        	(
        		included, settings, 
        		excluded, project, 2, false,
        		0 , null, 0, 
        		Candidate::new, null
        	);
        	List<Element2> found = new ArrayList<Element2>();
        	for(Element2 element : reference)
        	{
        		if(!curve2.excludes(element.getShape()))
        			found.add(element);
        	}
    		if(ProgressBar.isCancelled(progress))
    		{
    			ProbeTask.enqueueFailure(null);
    			ProgressBar.close(progress);
    			return null;
    		}
			logger.debug(strings[3]);
    		Segment segment = BoundsSolver.refine
			(
				origin, scale, found, null
			);
    		if(segment != null)
    		{
    			logger.debug(strings[24]);
    			double[] update = segment.getValues();
    			Point2 origin2 = new Point2
    			(
    				update[0], update[1], update[2]
    			);
    			double scale2 = update[3];
        		Renderer curve0 = new Renderer(null, project);
        		curve0.setOrigin(origin2, project, false);
        		curve0.setScale(scale2, false);
        		curve0.setLabel(curve.getName(), false);
        		curve0.setVisible(true, false);
        		curve0.build();
        		logger.debug(strings[5]);
        		SearchResult result0 = 
        			curve0.search(settings, null, false, 0);
        		if(result0 != null)
        			curve0.setProperty(strings[7], result0.toString(), false);
        		if(result == null || result0 != null && result0.getScore() < result.getScore())
        		{
        			logger.debug(strings[11]);
        			curve = curve0;
        		}
        		else
        			logger.debug(strings[18]);
    		}		
    	}
		logger.debug(strings[4]);
		curve.attach(part, null);
		ProbeTask.enqueueSuccess(null, curve.getSize(false)*2f);
		ProgressBar.close(progress);
		return curve;
	}
		
	public InteractionEvent getItem(int index) 
	{
		ListenerHandle handle = items.get(index);
		if(handle instanceof InteractionEvent)
			return (InteractionEvent)handle;
		return null;
	}

	public int count()
	{
		return items.size();
	}
	
	private static final String[] strings;
    static
    {
    	String[] temp = new String[28];
    	int current = 0;
    	String packed = "";
    	int packedLength = "".length();
    	int partLength = 4;
    	int marker = -1;
    	int key = 38;
    	boolean lastPart = false;
    	while(true)
    	{
    		if (marker + 1 + partLength > packedLength) break;
    		marker++;
    		char[] chars = packed.substring(marker, marker + partLength).toCharArray();
    		int position = 0;
    		//xor every character with the key and a position-dependent mask
    		do
    		{
    			int mask;
    			switch(position % 7)
    			{
    				case 0:
    					mask = 13;
    					break;
    				case 1:
    					mask = 53;
    					break;
    				case 2:
    					mask = 123;
    					break;
    				case 3:
    					mask = 10;
    					break;
    				case 4:
    					mask = 102;
    					break;
    				case 5:
    					mask = 36;
    					break;
    				default:
    					mask = 93;
    					break;
    			}
    			chars[position] = (char)(chars[position] ^ (key ^ mask));
    			position++;
    		}
    		while(position < chars.length);
    		temp[current++] = new String(chars).intern();
    		if((marker += partLength) < packedLength)
    		{
    			partLength = packed.charAt(marker);
    			continue;
    		}
    		if(lastPart)
    			break;
    		//continue with the second packed block
    		packed = "";
    		packedLength = "".length();
    		partLength = 51;
    		marker = -1;
    		key = 5;
    		lastPart = true;
    	}
    	strings = temp;
    }
}
