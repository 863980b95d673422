package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public
class StepScheduler
	implements ContextMenuSource
  {

	public static final int STEP_INIT    = 0x01;
	public static final int STEP_RUN     = 0x02;
	public static final int STEP_WAIT    = 0x03;
	public static final int STEP_DONE    = 0x04;
	public static final int STEP_FAIL    = 0x05;
	public static final int STEP_CANCEL  = 0x06;
	public static final int STEP_SKIP    = 0x07;
	public static final int STEP_RETRY   = 0x08;
	public static final int STEP_RESET   = 0x09;

	public static final int MODE_SEQUENTIAL = 0x01;
	public static final int MODE_PARALLEL   = 0x02;
	public static final int MODE_BATCH      = 0x03;
	public static final int MODE_LAZY       = 0x04;

	public static final int LEVEL_INFO = 0x01;
	public static final int LEVEL_WARN = 0x02;

	private static final String   label;
	private static final int      DEFAULT_LIMIT = 0x01;
	private static final String[] strings;

	static {
		String[] table = new String[38];
		int count = 0;
		setStringTable( null );
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u000f';
		int pos = -1;
		int key = 77;
		boolean lastPart = false;
		// after the first chunk, every chunk is preceded by its length; chunks are XOR-decoded with the part's key and a 7-step mask
		while (true) {
			if (pos + 1 + chunkLength > length) break;
			pos++;
			char[] chars = encoded.substring( pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 54;
					break;
				case 2:
					mask = 33;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 97;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String( chars).intern();
			pos += chunkLength;
			if (pos < length) {
				chunkLength = encoded.charAt( pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = '\r';
			pos = -1;
			key = 66;
			lastPart = true;
		}
		strings = table;
		label = strings[35];
	}

	private List<Task> tasks; 
	private List<String> keys; 
	private List<Integer> limits; 
	private double progress;   
	private final EventListenerList listeners; 
	private int currentIndex; 
	private PropertyMap store; 

	public void addListener(ProgressListener listener) {
		ProgressListener[] registered = this.listeners.getListeners( ProgressListener.class);
		for (ProgressListener existing : registered) {
			if (existing == listener) {
				return;
			}
		}
		this.listeners.add( ProgressListener.class, listener);
	  }

	
	public void removeListener(ProgressListener listener) {
		this.listeners.remove( ProgressListener.class, listener);
	  }

	
	public void clearListeners() {
		if (this.listeners == null) {
			return;
		}
		ProgressListener[] registered = this.listeners.getListeners( ProgressListener.class);
		for (ProgressListener listener : registered)
			this.listeners.remove( ProgressListener.class, listener);
	  }

	
	public ProgressListener[] getListeners() {
		return this.listeners.getListeners( ProgressListener.class);
	  }

	public List<Task> getTasks() {
		return this.tasks;
	  }

	public List<Task> getTasksFor(String key) {
		PropertyMap group = (PropertyMap)this.store.get( key);
		if (group == null) return null;
		return (ArrayList) group.get( strings[8]);
	  }

	public StepScheduler( List<Task> tasks,  List<String> keys, int limit) { this.tasks             = new ArrayList();
		this.keys              = new ArrayList();
		this.limits            = new ArrayList();
		this.progress          = 0.0D;
		this.listeners         = new EventListenerList();
		this.currentIndex      = 0;
		this.store             = new PropertyMap();
		List limits = new ArrayList();
		if ((keys == null) || (keys.size() == 0)) {
			limits.add( Integer.valueOf( limit));
			configure( tasks, keys, limits);
			return;
		}
		for (int i = 0; i < keys.size(); i++)
			limits.add( Integer.valueOf( limit));
		configure( tasks, keys,limits);
	  }

	
	public StepScheduler( List<Task> tasks, List<String> keys, List<Integer> limits)
	  {
		this.tasks             = new ArrayList();
		this.keys              = new ArrayList();
		this.limits            = new ArrayList();
		this.progress          = 0.0D;
		this.listeners         = new EventListenerList();
		this.currentIndex      = 0;
		this.store             = new PropertyMap();
		configure( tasks, keys, limits);
		if (Config4.getFlags() == null) {
			setStringTable( new String[5]);
		  }
	  }

	private void configure( List<Task> tasks,  List<String> keys, List<Integer> limits)
	  {
		this.tasks = new ArrayList();
		this.tasks.addAll( tasks);
		this.keys = new ArrayList();
		this.limits = new ArrayList();
		if (keys != null) {
			this.keys.addAll( keys);
			this.limits.addAll( limits);
		  }
		if (this.keys.size() == 0) {
			this.keys.add( strings[14]);
			if ((limits == null) || (limits.size() == 0)) {
				this.limits.add( Integer.valueOf( DEFAULT_LIMIT));
			  } else {
				this.limits.add( limits.get(0));
			  }
		  }
		this.store = new PropertyMap();
		for (String key : this.keys) {
			PropertyMap group = new PropertyMap();
			this.store.put( key, group);
		  }

		for (Task task : this.tasks) {
			String key = task.getStoreKey();
			if( task.getStoreKey() == null ) {
				key = this.keys.get( 0 );
			}
			PropertyMap group = (PropertyMap)this.store.get( key);
			List groupTasks = (ArrayList) group.get( strings[8]);
			if (groupTasks == null) {
				groupTasks = new ArrayList();
				group.put( strings[8], groupTasks);
			  }
			groupTasks.add( task);
			task.attach( this);
		  }
		for (String key : this.keys) {
			PropertyMap group = (PropertyMap)this.store.get( key);
			List<Task> groupTasks = (ArrayList) group.get( strings[8]);
			if (groupTasks != null) {
				List startedFlags = new ArrayList();
				for (Task task : groupTasks) {
					startedFlags.add( Boolean.valueOf( false));
				  }
				group.put( strings[6], startedFlags);
			  }
		  }
	  }

	public void release() {
		if (this.tasks != null) {
			this.tasks.clear();
			this.tasks = null;
		  }
		if (this.keys != null) {
			this.keys.clear();
			this.keys = null;
		  }
		if (this.limits != null) {
			this.limits.clear();
			this.limits = null;
		  }
		if (this.store != null) {
			this.store.clear();
			this.store = null;
		  }
		clearListeners();
	  }

	public String getKey(int index) {
		String key = null;
		if (!StringUtil.isEmpty( this.keys)) {
			key = this.keys.get( index);
		  }
		return key;
	  }

	 public List<String> getKeys() {
		return this.keys;
	  }

	public int runNext() {
		return runFrom( 0);
	  }

	public int runFrom(int index)
	  {
		if (((StringUtil.isEmpty( this.keys)) && (index > 0)) || (index >= this.keys.size())) {
			return 2;
		  }
		this.currentIndex = index;
		String key = getKey( this.currentIndex);
		PropertyMap group = (PropertyMap)this.store.get( key);
		if (group == null) {
			fireStatus( StepScheduler.LEVEL_INFO, 1);
			return runFrom( index + 1);
		  }
		List<Task> groupTasks = (ArrayList) group.get( strings[8]);
		int taskCount = 0;
		if (groupTasks != null) {
			taskCount = groupTasks.size();
		  }
		if (taskCount == 0) {
			fireStatus( StepScheduler.LEVEL_INFO, 1);
			return runFrom( index + 1);
		  }
		int pendingCount = countPending();
		int freeSlots = 1;
		int limit = this.limits.get( this.currentIndex).intValue();
		if (pendingCount < limit) {
			freeSlots = limit - pendingCount;
		  }
		List startedFlags = (ArrayList) group.get( strings[36]);

		// starts tasks in order until the limit is reached or a finished task is met
		int started = 0;
		for (Task task : groupTasks) {
			if ((started >= freeSlots) || (task.isDone())) {
				break;
			  }
			startedFlags.set( started, Boolean.valueOf( true));
			task.execute();
			started++;
		  }
		fireStatus( StepScheduler.LEVEL_INFO, 1);
		return 1;
	  }

	private int runTask( Task finishedTask)
	  {
		String key = getKey( this.currentIndex);
		if (key == null) {
			fireStatus( StepScheduler.LEVEL_WARN, 5);
			return 5;
		  }
		PropertyMap group = (PropertyMap)this.store.get( key);
		if (group == null) {
			fireStatus( StepScheduler.LEVEL_WARN, 6);
			return 6;
		  }
		List groupTasks = (ArrayList) group.get( strings[8]);
		Iterator iterator;
		if (finishedTask != null) {
			int endedCount = 0;
			for (iterator = groupTasks.iterator(); iterator.hasNext(); ) {
				Task task = (Task)iterator.next();
				if ((!task.isDone()) && (!task.isCancelled()))
					continue;
				endedCount++;
			  }
			fireStatusFor( StepScheduler.LEVEL_WARN, 4, finishedTask);
		  }
		boolean moveOn = false;
		if ((groupTasks == null) || (groupTasks.size() == 0)) {
			if (this.currentIndex == this.keys.size() - 1) {
				Log.logger.error( strings[9]);
				fireStatus( StepScheduler.LEVEL_WARN, 3);
				return 3;
			  }
			moveOn = true;
		  }
		if (!moveOn) {
			int pendingCount = countPending();
			int limit = this.limits.get( this.currentIndex).intValue();
			if (pendingCount < limit) {
				List startedFlags = (ArrayList) group.get( strings[6]);
				int notStartedCount = 0;
				for (iterator = startedFlags.iterator(); iterator.hasNext(); ) {
					boolean started = ((Boolean)iterator.next()).booleanValue();
					if (!started)
						notStartedCount++;
				  }
				if (notStartedCount == 0) {
					// every task was started: move on once none is still running
					moveOn = true;
					for (iterator = groupTasks.iterator(); iterator.hasNext(); ) {
						Task task = (Task)iterator.next();
						if ((task.isDone()) || (task.isCancelled()))
							continue;
						moveOn = false;
					  }
				  } else {
					int freeSlots = limit - pendingCount;
					int position = 0;
					int startedNow = 0;
					for (iterator = groupTasks.iterator(); iterator.hasNext(); ) {
						Task task = (Task)iterator.next();
						if (!task.isActive())
						  {
							task.execute();
							startedFlags.set( position, Boolean.valueOf( true));
							startedNow++;
							if (startedNow == freeSlots)
								break;
						  }
						position++;
					  }
				  }
			  }
		  }
		if (moveOn) {
			this.keys.size();
			int status = 2;
			switch (runFrom( this.currentIndex + 1)) {
			case 2:
				status = 3;
				break;
			case 3:
				status = 8;
				break;
			case 4:
				status = 9;
				break;
			default:
				status = 2;
			  }
			fireStatus( StepScheduler.LEVEL_WARN, status);
			return status;
		  }
		fireStatus( StepScheduler.LEVEL_WARN, 1);
		return 1;
	  }

	public int countPending()
	  {
		int activeCount = 0;
		int doneCount = 0; int cancelledCount = 0; Object group;
		for (Iterator keyIterator = this.keys.iterator(); keyIterator.hasNext(); ) {
			String key = (String)keyIterator.next();
			group = (PropertyMap)this.store.get( key);
			List groupTasks = (ArrayList) ((PropertyMap) group).get( strings[32]);
			if (groupTasks == null)
				continue;
			for (Iterator taskIterator = groupTasks.iterator(); taskIterator.hasNext(); ) {
				Task task = (Task)taskIterator.next();
				if (task.isActive()) {
					activeCount++;
					if (task.isDone()) {
						doneCount++;
						continue;
					  }
					if (task.isCancelled())
						cancelledCount++;
				  }
			  }
		  }
		return activeCount - doneCount - cancelledCount;
	  }

	public void fireEvent( int level,  int status,  Task task, int index, double fraction)
	  {
		String[] arrayOfString = strings;ProgressEvent event = null; ProgressListener[] progressListeners; ProgressListener listener;
		int listenerCount = (progressListeners = getListeners()).length;
		for (int i = 0; i < listenerCount; i++) { listener = progressListeners[i];
		if (event == null) {
			PropertyMap data = new PropertyMap();
			data.put( arrayOfString[27], this);
			data.put( arrayOfString[18], Integer.valueOf( level));
			data.put( arrayOfString[25], Integer.valueOf( status));
			data.put( arrayOfString[15], Integer.valueOf( this.currentIndex));
			data.put( arrayOfString[0], Double.valueOf( this.progress));
			if (task != null)
				data.put( arrayOfString[16], task);
			event = new ProgressEvent( data);
		  }
		listener.onEvent( event);
	  }
	}

	public void fireStatus( int level,  int status)
	  {
		fireEvent( level, status, null, this.currentIndex, this.progress);
	  }

	public void fireStatusFor( int level,  int status,  Task task)
	  {
		fireEvent( level, status, task, this.currentIndex, this.progress);
	  }

	@Override
	public void onStepStarted( EventContext event)
	  {
	  }

	@Override
	public void onStepPaused( EventContext event)
	  {
	  }

	@Override
	public void onStepReset( EventContext event)
	  {
	  }

	@Override
	public void onStepDone( EventContext event)
	  {
		Task task = null;
		if (!StringUtil.isEmpty( this.tasks)) {
			PropertyMap data = event.getData();
			String[] arrayOfString = strings;
			task = (Task) data.get( arrayOfString[3]);
			this.progress += 1.0D / this.tasks.size();
			if (task != null) {
				task.detach( this);
				if (this.tasks.indexOf( task) == -1) {
					Log.logger.error( new StringBuilder( arrayOfString[24]).append( task.getName()).append( arrayOfString[10]).toString());
					return;
				  }
			  }
		  }
		runTask( task);
	  }

	@Override
	public void onStepFailed( EventContext event)
	  {
		if (!StringUtil.isEmpty( this.tasks)) {
			Task task = (Task)event.getData().get( strings[16]);
			if (task != null) {
				task.detach( this);
			  }
		  }
		runTask( null);
	  }

	@Override
	public void onStepSkipped( EventContext event)
	  {
	  }

	@Override
	public void onStepCancelled( EventContext event) {
		runTask( null);
	  }

	public static String describeEvent( ProgressEvent event)
	  {
		if (event == null) {
			return "";
		  }
		PropertyMap data = event.getData();
		if (data == null)
			return "";
		StepScheduler scheduler = (StepScheduler) data.get( strings[29]);
		int level = (Integer) data.get( strings[37]);
		int status = (Integer) data.get( strings[34]);
		int index = (Integer) data.get( strings[26]);
		String description = "";
		switch (level) {
		case 1:
			try {
				description = strings[7] + scheduler.getKey( index) + strings[23];
			  } catch (Exception e) {
				description = strings[5];
			  }
			switch (status) {
			case 1:
				description = description + strings[11];
				break;
			case 2:
				description = description + strings[1];
				break;
			case 3:
				description = description + strings[33];
				break;
			case 4:
				description = description + strings[22];
				break;
			  }
			break;
		case 2:
			String warning = strings[4];
			switch (status) {
			case 1:
				warning += strings[19];
				break;
			case 2:
				try {
					return warning + strings[31] + scheduler.getKey( index);
				  } catch (Exception e) {
					warning = warning + strings[13];
				  }
				break;
			case 3:
				warning = warning + strings[28];
				break;
			case 4:
				warning = warning + strings[12];
				break;
			case 5:
				warning = warning + strings[20];
				break;
			case 6:
				warning = warning + strings[2];
				break;
			case 7:
				warning = warning + strings[21];
				break;
			case 8:
				warning = warning + strings[17];
				break;
			case 9:
				warning = warning + strings[30];
				break;
			  }
			description = warning;
			break;
		  }
		return description;
	  }
	
	private static Exception checkedException( Exception e) { return e; }

	public static void setStringTable( String[] table) {
		StepScheduler.initTable = table;
	  }

	public static String[] getStringTable() {
		return StepScheduler.initTable;
	  }

	private static String[] initTable;
}
