import javax.microedition.rms.RecordStore;

/**
 * The record store that keeps the saved score table and the highest level reached, as one string.
 */
public class ScoreStore {

	// Keeps s as the store's one record, in place of whatever was saved before.
	public static final void save(String s)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore("WuKangMonk", true);
			byte[] data = s.getBytes("UTF-8");
			if(store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Cannot save " + e);
		}
	}

	// The last string saved, or "" when nothing was ever saved.
	public static final String readData()
	{
		String s = "";
		try
		{
			RecordStore store = RecordStore.openRecordStore("WuKangMonk", true);
			if(store.getNumRecords() > 0)
				s = new String(store.getRecord(1), "UTF-8");
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			System.out.println("Cannot read " + e);
		}
		return s;
	}
}
