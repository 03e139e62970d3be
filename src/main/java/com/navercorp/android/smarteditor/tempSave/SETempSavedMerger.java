/*
 * Reconciles a local temp-document list with a server list, or with a cached copy of one. It
 * deletes stale local files and drops server entries the local side already covers. The
 * constructor builds three lookup maps from the lists as passed and runs merge() at once, so both
 * lists are edited in place while the maps keep their original contents. mergedItems then joins
 * what is left and sorts it.
 */
package com.navercorp.android.smarteditor.tempSave;

import android.content.Context;

import com.navercorp.android.smarteditor.document.SEDocumentInfo;
import com.navercorp.android.smarteditor.document.SEDocumentManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 서버, 로컬, 캐시된 임시문서 목록을 머지한다.
 *
 * When merging multiple temp document lists, removes from local whose temp_id doesn't assign at server.
 * And mark to conflict document when hashs are different between local item and server item.
 * 
 */
public class SETempSavedMerger {

	/**
	 * Items that throw ParseException during conversion are logged and skipped, so the result can
	 * be shorter than the server list.
	 */
	public static List<SEDocumentInfo> fromRemoteListResult(SETempSavedRemoteListResult result) {
		List<SEDocumentInfo> documents = new ArrayList<SEDocumentInfo>();
		for (int i = 0; i < result.getList().size(); ++i) {
			SETempSavedRemoteListResult.TempDocumentItem item = (SETempSavedRemoteListResult.TempDocumentItem) result.getList().get(i);
			
			try {
				documents.add(new SEDocumentInfo(item));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return documents;
	}

	/**
	 * localHashs holds the non-empty local hashes as keys, used as a set. localTempIds maps tempId
	 * to hash for local items that have a hash, and serverTempIds maps tempId to hash for every
	 * server item. For duplicate tempIds, the later item wins.
	 */
	private List<SEDocumentInfo> serverItems;
	private List<SEDocumentInfo> localItems;
	private HashMap<String, String> localHashs = null;
	private HashMap<String, String> localTempIds = null;
	private HashMap<String, String> serverTempIds = null;
	private SEDocumentManager documentManager = null;
	private Context context;
	private boolean doNotRemove = false;
	
	/**
	 * @param doNotRemove	true, 서버에 없는 로컬 아이템 삭제와 충돌 표시를 하지 않습니다. false, 둘 다 수행합니다.
	 */
	public SETempSavedMerger(Context context, List<SEDocumentInfo> localItems, List<SEDocumentInfo> serverItems, boolean doNotRemove) {
		this.context = context;
		this.localItems = localItems;
		this.serverItems = serverItems;
		this.localHashs = buildLocalItemsHashIndex();
		this.localTempIds = buildSynchedLocalItemsTempIdIndex();
		this.serverTempIds = buildServerItemsTempIdIndex();
		this.documentManager = new SEDocumentManager(this.context, null);
		// doNotRemove must be set before merge() on the next line reads it; the maps built above
		// only read the lists.
		this.doNotRemove = doNotRemove;
		
		merge();
	}

	public List<SEDocumentInfo> mergedItems() {
		// Each call returns a new list, local entries first and then server ones, before sorting.
		List<SEDocumentInfo> mergedItems = new ArrayList<SEDocumentInfo>();
		
		mergedItems.addAll(localItems);
		mergedItems.addAll(serverItems);

		return SEDocumentManager.sortedDocumentList(mergedItems);
	}

	private void merge() {
		// removeInvalidLocalItems judges only server items that survived the duplicate check. It
		// skips partially synched local items, which leaves them for markConflicted to flag
		// afterwards.
		if (doNotRemove == false) {
			removeLocalIfNotAtServer();
		}
		removeDuplicatedServerItems();              // #2. remove duplicated items
		removeInvalidLocalItems();					// #3. remove bad temp items
		if (doNotRemove == false) {
			markConflicted();							// #4. mark conflicted items
		}
	}
	
	private void markConflicted() {
		HashMap<String, String> marked = new HashMap<String, String>();
		
		// For example, a partially synched local "t1" with hash "a" and a server "t1" with hash
		// "b" flag the local item as a conflict and drop server "t1".
		for (SEDocumentInfo localItem : localItems) {
			// only partially synched items and have same tempId but has different hash
			if (localItem.isPartiallySynched()) {
				String serverHash = serverTempIds.get(localItem.fileName);
				if (serverHash != null && localItem.getHash().equals(serverHash) == false) {
					localItem.isConflict = true;
					marked.put(localItem.fileName, "");
				}
			}
		}
		
		Iterator<SEDocumentInfo> itr = serverItems.iterator();
		while (itr.hasNext()) {
			SEDocumentInfo serverItem = itr.next();
			if (marked.containsKey(serverItem.fileName)) {
				itr.remove();
			}
		}
	}
	
	private void removeLocalIfNotAtServer() {
		Iterator<SEDocumentInfo> itr = localItems.iterator();
		while (itr.hasNext()) {
			SEDocumentInfo next = itr.next();
			// Only items whose isLocal() is false are checked; those whose tempId the server does
			// not list are deleted from storage as well as from the list.
			if (next.isLocal() == false) {
				if (serverTempIds.containsKey(next.fileName) == false) {
					documentManager.remove(next.fileName);
					itr.remove();
				}
			}
		}
	}

	private void removeDuplicatedServerItems() {
		Iterator<SEDocumentInfo> itr = serverItems.iterator();
		while (itr.hasNext()) {
			SEDocumentInfo item = itr.next();
			// This matches on hash alone, whatever the tempId. A server item with an empty hash is
			// never removed here, because empty local hashes are not indexed.
			if (existsAtLocalByHash(item.getHash())) {	// when has same hash/version code
				itr.remove();
			}
		}
	}

	private void removeInvalidLocalItems() {
		for (SEDocumentInfo item : serverItems) {
			// A missing local entry reads as "", so the delete also runs when no local item has
			// this tempId, unless the server hash is empty too. For example, server "t2" with hash
			// "b" and an unpartially synched local "t2" with hash "a" delete the local copy and
			// keep the server entry.
			String localHash = getLocalHashByTempId(item.fileName);
			if (item.isLocal() == false && localHash.equals(item.getHash()) == false && isPartiallySynchedAtLocal(item.fileName) == false)  {
				documentManager.remove(item.fileName);
				removeFromLocalItems(item.fileName);
			}
		}
	}

	private boolean isPartiallySynchedAtLocal(String tempId) {
		for (SEDocumentInfo localItem : localItems) {
			if (localItem.fileName.equals(tempId) && localItem.isPartiallySynched()) {
				return true;
			}
		}
		return false;
	}

	private void removeFromLocalItems(String tempId) {
		Iterator<SEDocumentInfo> itr = localItems.iterator();
		
		while (itr.hasNext()) {
			SEDocumentInfo item = itr.next();
			if (item.fileName.equals(tempId)) {
				itr.remove();
			}
		}
	}
	
	private String getLocalHashByTempId(String tempId) {
		String hash = localTempIds.get(tempId);
		// Returning "" for an unknown tempId lets the caller call equals without a null check.
		return (hash == null) ? "" : hash;
	}

	private boolean existsAtLocalByHash(String hash) {
		String existing = localHashs.get(hash);
		return (existing != null);
	}

	/**
	 * build hash map by synched items at local
	 */
	private HashMap<String, String> buildSynchedLocalItemsTempIdIndex() {
		HashMap<String, String> result = new HashMap<String, String>();

		for (int i = 0; i < localItems.size(); ++i) {
			SEDocumentInfo item = localItems.get(i);
			if (item.getHash().isEmpty() == false) {	// because it's local file has not a version code (hash)
				result.put(item.fileName, item.getHash());
			}
		}
		return result;
	}
	
	private HashMap<String, String> buildServerItemsTempIdIndex() {
		HashMap<String, String> result = new HashMap<String, String>();
		
		for (int i = 0; i < serverItems.size(); ++i) {
			SEDocumentInfo item = serverItems.get(i);
			result.put(item.fileName, item.getHash());
		}
		
		return result;
	}

	private HashMap<String, String> buildLocalItemsHashIndex() {
		HashMap<String, String> result = new HashMap<String, String>();

		for (int i = 0; i < localItems.size(); ++i) {
			SEDocumentInfo item = localItems.get(i);
			if (item.getHash().isEmpty() == false) {	// compare only items that have a hash value
				result.put(item.getHash(), "");
			}
		}
		return result;
	}
}
