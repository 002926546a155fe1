package project;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the saved game text (high-score table and player info) in the first record of an RMS
 * record store, so it outlasts the MIDlet.
 */
class SaveGame {
	static final String STORE = "OneManArmy";

	/**
	 * Returns the saved text, or null when nothing has been saved yet or the store can't be read.
	 */
	static String getGameData() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() == 0) {
				return null;
			}
			return new String(rs.getRecord(1), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(rs);
		}
	}

	static void saveGame(String data) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE, true);
			byte[] b = data.getBytes("UTF-8");
			if (rs.getNumRecords() == 0) {
				rs.addRecord(b, 0, b.length);
			} else {
				rs.setRecord(1, b, 0, b.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
