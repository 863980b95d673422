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

	public void addListener(ProgressListener paramProgressListener) {
		ProgressListener[] arrayOfProgressListener = this.listeners.getListeners( ProgressListener.class);
		for (ProgressListener localProgressListener : arrayOfProgressListener) {
			if (localProgressListener == paramProgressListener) {
				return;
			}
		}
		this.listeners.add( ProgressListener.class, paramProgressListener);
	  }

	
	public void removeListener(ProgressListener paramProgressListener) {
		this.listeners.remove( ProgressListener.class, paramProgressListener);
	  }

	
	public void clearListeners() {
		if (this.listeners == null) {
			return;
		}
		ProgressListener[] arrayOfProgressListener = this.listeners.getListeners( ProgressListener.class);
		for (ProgressListener localProgressListener : arrayOfProgressListener)
			this.listeners.remove( ProgressListener.class, localProgressListener);
	  }

	
	public ProgressListener[] getListeners() {
		return this.listeners.getListeners( ProgressListener.class);
	  }

	public List<Task> getTasks() {
		return this.tasks;
	  }

	public List<Task> getTasksFor(String paramString) {
		PropertyMap localPropertyMap = (PropertyMap)this.store.get( paramString);
		if (localPropertyMap == null) return null;
		return (ArrayList) localPropertyMap.get( strings[8]);
	  }

	public StepScheduler( List<Task> paramList1,  List<String> paramList2, int paramInt) { this.tasks             = new ArrayList();
		this.keys              = new ArrayList();
		this.limits            = new ArrayList();
		this.progress          = 0.0D;
		this.listeners         = new EventListenerList();
		this.currentIndex      = 0;
		this.store             = new PropertyMap();
		List localList = new ArrayList();
		if ((paramList2 == null) || (paramList2.size() == 0)) {
			localList.add( Integer.valueOf( paramInt));
			configure( paramList1, paramList2, localList);
			return;
		}
		for (int i = 0; i < paramList2.size(); i++)
			localList.add( Integer.valueOf( paramInt));
		configure( paramList1, paramList2,localList);
	  }

	
	public StepScheduler( List<Task> paramList, List<String> paramList1, List<Integer> paramList2)
	  {
		this.tasks             = new ArrayList();
		this.keys              = new ArrayList();
		this.limits            = new ArrayList();
		this.progress          = 0.0D;
		this.listeners         = new EventListenerList();
		this.currentIndex      = 0;
		this.store             = new PropertyMap();
		configure( paramList, paramList1, paramList2);
		if (Config4.getFlags() == null) {
			setStringTable( new String[5]);
		  }
	  }

	private void configure( List<Task> paramList1,  List<String> paramList2, List<Integer> paramList3)
	  {
		this.tasks = new ArrayList();
		this.tasks.addAll( paramList1);
		this.keys = new ArrayList();
		this.limits = new ArrayList();
		if (paramList2 != null) {
			this.keys.addAll( paramList2);
			this.limits.addAll( paramList3);
		  }
		if (this.keys.size() == 0) {
			this.keys.add( strings[14]);
			if ((paramList3 == null) || (paramList3.size() == 0)) {
				this.limits.add( Integer.valueOf( DEFAULT_LIMIT));
			  } else {
				this.limits.add( paramList3.get(0));
			  }
		  }
		this.store = new PropertyMap();
		for (String str : this.keys) {
			PropertyMap localPropertyMap = new PropertyMap();
			this.store.put( str, localPropertyMap);
		  }

		for (Task localTask : this.tasks) {
			String str = localTask.getStoreKey();
			if( localTask.getStoreKey() == null ) {
				str = this.keys.get( 0 );
			}
			PropertyMap localPropertyMap = (PropertyMap)this.store.get( str);
			List localList = (ArrayList) localPropertyMap.get( strings[8]);
			if (localList == null) {
				localList = new ArrayList();
				localPropertyMap.put( strings[8], localList);
			  }
			localList.add( localTask);
			localTask.attach( this);
		  }
		for (String str : this.keys) {
			PropertyMap localPropertyMap = (PropertyMap)this.store.get( str);
			List<Task> localList = (ArrayList) localPropertyMap.get( strings[8]);
			if (localList != null) {
				List localList2 = new ArrayList();
				for (Task localTask : localList) {
					localList2.add( Boolean.valueOf( false));
				  }
				localPropertyMap.put( strings[6], localList2);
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

	public String getKey(int paramInt) {
		String str = null;
		if (!StringUtil.isEmpty( this.keys)) {
			str = (String) this.keys.get( paramInt);
		  }
		return str;
	  }

	 public List<String> getKeys() {
		return this.keys;
	  }

	public int runNext() {
		return runFrom( 0);
	  }

	public int runFrom(int paramInt)
	  {
		if (((StringUtil.isEmpty( this.keys)) && (paramInt > 0)) || (paramInt >= this.keys.size())) {
			return 2;
		  }
		this.currentIndex = paramInt;
		String str = getKey( this.currentIndex);
		PropertyMap localPropertyMap = (PropertyMap)this.store.get( str);
		if (localPropertyMap == null) {
			fireStatus( StepScheduler.LEVEL_INFO, 1);
			return runFrom( paramInt + 1);
		  }
		List<Task> localList1 = (ArrayList) localPropertyMap.get( strings[8]);
		int i = 0;
		if (localList1 != null) {
			i = localList1.size();
		  }
		if (i == 0) {
			fireStatus( StepScheduler.LEVEL_INFO, 1);
			return runFrom( paramInt + 1);
		  }
		int j = countPending();
		int k = 1;
		int m = ((Integer) this.limits.get( this.currentIndex)).intValue();
		if (j < m) {
			k = m - j;
		  }
		List localList2 = (ArrayList) localPropertyMap.get( strings[36]);

		// starts tasks in order until the limit is reached or a finished task is met
		int n = 0;
		for (Task localTask : localList1) {
			if ((n >= k) || (localTask.isDone())) {
				break;
			  }
			localList2.set( n, Boolean.valueOf( true));
			localTask.execute();
			n++;
		  }
		fireStatus( StepScheduler.LEVEL_INFO, 1);
		return 1;
	  }

	private int runTask( Task paramTask)
	  {
		String str = getKey( this.currentIndex);
		if (str == null) {
			fireStatus( StepScheduler.LEVEL_WARN, 5);
			return 5;
		  }
		PropertyMap localPropertyMap = (PropertyMap)this.store.get( str);
		if (localPropertyMap == null) {
			fireStatus( StepScheduler.LEVEL_WARN, 6);
			return 6;
		  }
		List localList1 = (ArrayList) localPropertyMap.get( strings[8]);
		Iterator localIterator;
		if (paramTask != null) {
			int i = 0;
			for (localIterator = localList1.iterator(); localIterator.hasNext(); ) {
				Task localTask = (Task)localIterator.next();
				if ((!localTask.isDone()) && (!localTask.isCancelled()))
					continue;
				i++;
			  }
			fireStatusFor( StepScheduler.LEVEL_WARN, 4, paramTask);
		  }
		boolean bool = false;
		if ((localList1 == null) || (localList1.size() == 0)) {
			if (this.currentIndex == this.keys.size() - 1) {
				Log.logger.error( strings[9]);
				fireStatus( StepScheduler.LEVEL_WARN, 3);
				return 3;
			  }
			bool = true;
		  }
		if (!bool) {
			int j = countPending();
			int n = ((Integer) this.limits.get( this.currentIndex)).intValue();
			if (j < n) {
				List localList2 = (ArrayList) localPropertyMap.get( strings[6]);
				int k = 0;
				for (localIterator = localList2.iterator(); localIterator.hasNext(); ) {
					boolean bool1 = ((Boolean)localIterator.next()).booleanValue();
					if (!bool1)
						k++;
				  }
				if (k == 0) {
					// every task was started: move on once none is still running
					bool = true;
					for (localIterator = localList1.iterator(); localIterator.hasNext(); ) {
						Task localTask = (Task)localIterator.next();
						if ((localTask.isDone()) || (localTask.isCancelled()))
							continue;
						bool = false;
					  }
				  } else {
					int m = n - j;
					int i1 = 0;
					int i2 = 0;
					for (localIterator = localList1.iterator(); localIterator.hasNext(); ) {
						Task localTask = (Task)localIterator.next();
						if (!localTask.isActive())
						  {
							localTask.execute();
							localList2.set( i1, Boolean.valueOf( true));
							i2++;
							if (i2 == m)
								break;
						  }
						i1++;
					  }
				  }
			  }
		  }
		if (bool) {
			this.keys.size();
			int k = 2;
			switch (runFrom( this.currentIndex + 1)) {
			case 2:
				k = 3;
				break;
			case 3:
				k = 8;
				break;
			case 4:
				k = 9;
				break;
			default:
				k = 2;
			  }
			fireStatus( StepScheduler.LEVEL_WARN, k);
			return k;
		  }
		fireStatus( StepScheduler.LEVEL_WARN, 1);
		return 1;
	  }

	public int countPending()
	  {
		int i = 0;
		int j = 0; int k = 0; Object localObject;
		for (Iterator localIterator1 = this.keys.iterator(); localIterator1.hasNext(); ) {
			String str = (String)localIterator1.next();
			localObject = (PropertyMap)this.store.get( str);
			List localList = (ArrayList) ((PropertyMap) localObject).get( strings[32]);
			if (localList == null)
				continue;
			for (Iterator localIterator2 = localList.iterator(); localIterator2.hasNext(); ) {
				Task localTask = (Task)localIterator2.next();
				if (localTask.isActive()) {
					i++;
					if (localTask.isDone()) {
						j++;
						continue;
					  }
					if (localTask.isCancelled())
						k++;
				  }
			  }
		  }
		return i - j - k;
	  }

	public void fireEvent( int paramInt1,  int paramInt2,  Task paramTask, int paramInt3, double paramDouble)
	  {
		String[] arrayOfString = strings;ProgressEvent localProgressEvent = null; ProgressListener[] arrayOfProgressListener; ProgressListener localProgressListener;
		int k = (arrayOfProgressListener = getListeners()).length;
		for (int j = 0; j < k; j++) { localProgressListener = arrayOfProgressListener[j];
		if (localProgressEvent == null) {
			PropertyMap localPropertyMap = new PropertyMap();
			localPropertyMap.put( arrayOfString[27], this);
			localPropertyMap.put( arrayOfString[18], Integer.valueOf( paramInt1));
			localPropertyMap.put( arrayOfString[25], Integer.valueOf( paramInt2));
			localPropertyMap.put( arrayOfString[15], Integer.valueOf( this.currentIndex));
			localPropertyMap.put( arrayOfString[0], Double.valueOf( this.progress));
			if (paramTask != null)
				localPropertyMap.put( arrayOfString[16], paramTask);
			localProgressEvent = new ProgressEvent( localPropertyMap);
		  }
		localProgressListener.onEvent( localProgressEvent);
	  }
	}

	public void fireStatus( int paramInt1,  int paramInt2)
	  {
		fireEvent( paramInt1, paramInt2, null, this.currentIndex, this.progress);
	  }

	public void fireStatusFor( int paramInt1,  int paramInt2,  Task paramTask)
	  {
		fireEvent( paramInt1, paramInt2, paramTask, this.currentIndex, this.progress);
	  }

	@Override
	public void onStepStarted( EventContext paramEventContext)
	  {
	  }

	@Override
	public void onStepPaused( EventContext paramEventContext)
	  {
	  }

	@Override
	public void onStepReset( EventContext paramEventContext)
	  {
	  }

	@Override
	public void onStepDone( EventContext paramEventContext)
	  {
		Task localTask = null;
		if (!StringUtil.isEmpty( this.tasks)) {
			PropertyMap localPropertyMap = paramEventContext.getData();
			String[] arrayOfString = strings;
			localTask = (Task) localPropertyMap.get( arrayOfString[3]);
			this.progress += 1.0D / this.tasks.size();
			if (localTask != null) {
				localTask.detach( this);
				if (this.tasks.indexOf( localTask) == -1) {
					Log.logger.error( new StringBuilder( arrayOfString[24]).append( localTask.getName()).append( arrayOfString[10]).toString());
					return;
				  }
			  }
		  }
		runTask( localTask);
	  }

	@Override
	public void onStepFailed( EventContext paramEventContext)
	  {
		if (!StringUtil.isEmpty( this.tasks)) {
			Task localTask = (Task)paramEventContext.getData().get( strings[16]);
			if (localTask != null) {
				localTask.detach( this);
			  }
		  }
		runTask( null);
	  }

	@Override
	public void onStepSkipped( EventContext paramEventContext)
	  {
	  }

	@Override
	public void onStepCancelled( EventContext paramEventContext) {
		runTask( null);
	  }

	public static String describeEvent( ProgressEvent paramProgressEvent)
	  {
		if (paramProgressEvent == null) {
			return "";
		  }
		PropertyMap localPropertyMap = paramProgressEvent.getData();
		if (localPropertyMap == null)
			return "";
		StepScheduler localStepScheduler = (StepScheduler) localPropertyMap.get( strings[29]);
		int i = (Integer) localPropertyMap.get( strings[37]);
		int j = (Integer) localPropertyMap.get( strings[34]);
		int k = (Integer) localPropertyMap.get( strings[26]);
		String str2 = "";
		switch (i) {
		case 1:
			try {
				str2 = strings[7] + localStepScheduler.getKey( k) + strings[23];
			  } catch (Exception localException) {
				str2 = strings[5];
			  }
			switch (j) {
			case 1:
				str2 = str2 + strings[11];
				break;
			case 2:
				str2 = str2 + strings[1];
				break;
			case 3:
				str2 = str2 + strings[33];
				break;
			case 4:
				str2 = str2 + strings[22];
				break;
			  }
			break;
		case 2:
			String str3 = strings[4];
			switch (j) {
			case 1:
				str3 += strings[19];
				break;
			case 2:
				try {
					return str3 + strings[31] + localStepScheduler.getKey( k);
				  } catch (Exception localException) {
					str3 = str3 + strings[13];
				  }
				break;
			case 3:
				str3 = str3 + strings[28];
				break;
			case 4:
				str3 = str3 + strings[12];
				break;
			case 5:
				str3 = str3 + strings[20];
				break;
			case 6:
				str3 = str3 + strings[2];
				break;
			case 7:
				str3 = str3 + strings[21];
				break;
			case 8:
				str3 = str3 + strings[17];
				break;
			case 9:
				str3 = str3 + strings[30];
				break;
			  }
			str2 = str3;
			break;
		  }
		return str2;
	  }
	
	private static Exception checkedException( Exception paramException) { return paramException; }

	public static void setStringTable( String[] paramArrayOfString) {
		StepScheduler.initTable = paramArrayOfString;
	  }

	public static String[] getStringTable() {
		return StepScheduler.initTable;
	  }

	private static String[] initTable;
}
