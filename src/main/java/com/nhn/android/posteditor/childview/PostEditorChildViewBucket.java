/*
 * Holds the layout's children as an ordered list of view data, plus a map from group id to that
 * group's members in group order. The row helpers assume a group's members sit consecutively in
 * the list, in the same order as in the group. move applies a drag-drop in three steps: it rejects
 * no-op drops, updates group membership (a reorder inside one group, or leaving the source group
 * and joining the destination group), then shifts the entry within the main list. Removing a
 * member, through remove or through a move out of its group, dissolves the group once at most one
 * member is left.
 */
package com.nhn.android.posteditor.childview;

import android.view.View;

import com.nhn.android.posteditor.PostEditorLayout;
import com.nhn.android.posteditor.PostEditorViewData;
import com.nhn.android.posteditor.dragdrop.PostEditorDragDropAttributes;
import com.nhn.android.posteditor.util.PostEditorValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * layout의 child view 정보 관리 기능
 * 
 */
public class PostEditorChildViewBucket
{
	/**
	 * Upper bound on members per group. addGroup refuses to go past it, and isMaxSizeOfGroup
	 * compares against it.
	 */
	private int groupMaxSize = 2;
	/**
	 * List order is the child order. Every index taken or returned here, including by move and
	 * indexOf, refers to this list.
	 */
	private List<PostEditorViewData> viewDatas = Collections.synchronizedList(new ArrayList<PostEditorViewData>());
	/**
	 * Maps each group id to that group's members, in their order within the group.
	 */
	private Map<Integer, List<PostEditorViewData>> viewGroups = new ConcurrentHashMap<Integer, List<PostEditorViewData>>();

	public void clear()
	{
		// Each entry is destroyed before both collections are emptied. Null entries are skipped.
		for (PostEditorViewData viewData : viewDatas)
		{
			if (null == viewData)
			{
				continue;
			}
			viewData.onDestroy();
		}
		viewDatas.clear();
		viewGroups.clear();
	}

	public PostEditorViewData add(View view)
	{
		if (view == null)
		{
			return null;
		}
		// Passing null makes the next overload wrap the view in a new view data object.
		return this.add(view, null);
	}

	public PostEditorViewData add(View view, PostEditorViewData viewData)
	{
		if (view == null)
		{
			return null;
		}

		// An existing view data object is rebound to the view instead of being replaced. These
		// view-based adds never register groups, unlike the viewData-based adds.
		if (viewData == null)
		{
			viewData = new PostEditorViewData(view);
		}
		else
		{
			viewData.setView(view);
		}

		viewDatas.add(viewData);
		return viewData;
	}

	public PostEditorViewData add(View view, int index)
	{
		if (view == null)
		{
			return null;
		}

		if (index < 0)
		{
			return add(view);
		}
		return this.add(view, index, null);
	}

	public PostEditorViewData add(View view, int index, PostEditorViewData viewData)
	{
		if (view == null)
		{
			return null;
		}

		if (index < 0)
		{
			return add(view, viewData);
		}

		if (viewData == null)
		{
			viewData = new PostEditorViewData(view);
		}
		else
		{
			viewData.setView(view);
		}

		// An index at or beyond the size appends instead of throwing.
		if (index < viewDatas.size())
		{
			viewDatas.add(index, viewData);
		}
		else
		{
			viewDatas.add(viewData);
		}
		return viewData;
	}

	public PostEditorViewData add(PostEditorViewData viewData)
	{
		if (viewData == null)
		{
			return null;
		}
		// The entry is added before grouping. addWithGroup scans the list and skips this entry by
		// identity.
		viewDatas.add(viewData);
		// history group 정보가 있다면, 그룹에 뷰 데이터 정보 추가.
		this.addWithGroup(viewData);
		return viewData;
	}

	public PostEditorViewData add(PostEditorViewData viewData, int index)
	{
		if (viewData == null)
		{
			return null;
		}

		if (index < 0)
		{
			return add(viewData);
		}

		// An out-of-range index falls through to an append that also applies grouping.
		if (index < viewDatas.size())
		{
			viewDatas.add(index, viewData);
			this.addWithGroup(viewData);
			return viewData;
		}
		return add(viewData);
	}

	/**
	 * 같은 history group id 를 가진 viewData 가 있으면 그 view group 에 추가, 없으면 새 그룹 생성.
	 * 
	 * @param viewData
	 */
	private void addWithGroup(PostEditorViewData viewData)
	{
		// Entries without a history group id stay ungrouped.
		if (false == viewData.isExistHistoryGroupId())
		{
			return;
		}

		// 같은 태그가 나올때까지 리스트를 순차적으로 돌면서 같은 그룹 아이디를 가진 존재를 찾음.
		int historyGroupId = viewData.getHistoryGroupId();
		// The first other entry with the same history group id decides the group, and the new
		// entry joins that entry's group id. addGroup does not add it if that group is already
		// full.
		for (PostEditorViewData viewItem : viewDatas)
		{
			if (viewItem == viewData)
			{
				continue;
			}
			int viewHistoryGroupId = viewItem.getHistoryGroupId();
			if (viewHistoryGroupId == historyGroupId)
			{
				this.addGroup(viewData, viewItem.getGroupId());
				return;
			}
		}

		// 기존에 없는 경우는 새롭게 그룹 생성
		int attribute = PostEditorLayout.generateGroupId();
		this.addGroup(viewData, attribute);
	}

	public synchronized void remove(View view)
	{
		if (null == view)
		{
			return;
		}

		// Only the first entry whose view is the same instance (==) is removed.
		Iterator<PostEditorViewData> iterator = viewDatas.iterator();

		while (iterator.hasNext())
		{
			PostEditorViewData viewData = iterator.next();
			if (null == viewData)
			{
				continue;
			}

			if (viewData.getView() == view)
			{
				this.destroyViewData(iterator, viewData);
				break;
			}
		}
	}

	public void remove(PostEditorViewData srcViewData)
	{
		if (null == srcViewData)
		{
			return;
		}

		// view 와 상관없이 같은 viewData 항목을 찾아서 Destroy 를 해줌
		Iterator<PostEditorViewData> iterator = viewDatas.iterator();

		while (iterator.hasNext())
		{
			PostEditorViewData viewData = iterator.next();
			if (null == viewData)
			{
				continue;
			}

			// The match is by identity, not equals().
			if (viewData == srcViewData)
			{
				this.destroyViewData(iterator, viewData);
				break;
			}
		}
	}

	/**
	 * The caller's iterator does the removal, which avoids a ConcurrentModificationException
	 * during iteration. A group id of -1 means the entry is ungrouped. Example: removing A from
	 * group [A,B] leaves [B]; B is marked single and the group entry is dropped.
	 */
	private void destroyViewData(Iterator<PostEditorViewData> iterator, PostEditorViewData viewData)
	{
		int groupId = viewData.getGroupId();
		if (groupId != -1)
		{
			List<PostEditorViewData> list = this.viewGroups.get(groupId);
			if (null != list)
			{
				list.remove(viewData);
				int listSize = list.size();
				if (0 == listSize)
				{
					this.viewGroups.remove(groupId);
				}
				else if (1 == listSize)
				{
					list.get(0).setSingle();
					this.viewGroups.remove(groupId);
				}
			}
		}
		viewData.onDestroy();
		// The entry is destroyed before it is removed from the list.
		iterator.remove();
	}

	/**
	 * 
	 * layout child 의 위치 변경 정보 적용.
	 * 
	 * @param dragDropAttribute child 위치 변경에 필요한 객체
	 * @return 변경 성공 여부
	 */
    public synchronized boolean move(PostEditorDragDropAttributes dragDropAttribute) {
		// A null attribute set is reported as no change.
		if (dragDropAttribute == null) {
			return false;
		}

		View view = dragDropAttribute.getDragView();
		int srcGroupId = dragDropAttribute.getDragGroupId();
		int index = dragDropAttribute.getDestIndex();
		int destGroupId = dragDropAttribute.getDestGroupId();
		int baseDestIndex = dragDropAttribute.getBaseIndex();

		return this.move(view, srcGroupId, index, destGroupId, baseDestIndex);
	}

    /**
     * Returns false when nothing changes. Group membership is updated before the main list is
     * shifted, because the same-group path computes the in-group target from the index the entry
     * holds before the shift.
     */
    public synchronized boolean move(View view, int dragGroupId, int destIndex, int destGroupId, int baseIndex) {
		if (this.viewDatas.isEmpty()) {
			return false;
		}
        // This is the entry's source index in the main list, found by view identity.
        int indexInParent = this.indexOf(view);// srcindex
		if (indexInParent < 0) {
			return false;
		}
		if (this.isSameDestIndex(view, dragGroupId, destIndex, destGroupId, indexInParent, baseIndex)) {
			return false;
        }
		PostEditorViewData viewData = this.viewDatas.get(indexInParent);
		if (null == viewData) {
			return false;
		}

        // A move inside the same group only reorders that group. Otherwise the entry leaves its
        // source group and then joins the destination group.
        if (!this.computeInSameGroup(dragGroupId, destGroupId, viewData, indexInParent, destIndex, baseIndex)) {
		    this.computeFromGroupList(dragGroupId, destIndex, baseIndex,viewData);
		    this.computeIntoGroupList(destGroupId, destIndex, baseIndex,viewData);
        }

		// viewdata 목록도 재배치.
        this.computeViewDataList(destIndex, indexInParent, viewData);

		return true;
	}

    /**
     * Within one group, a destination equal to the source or to source+1 is a drop onto the
     * entry's own place. Example: source 3 and destination 4 gives true. Across groups, an equal
     * index counts as a real move. A destination before baseIndex is a no-op only when the view is
     * single or first in its group.
     */
    private boolean isSameDestIndex(View view, int dragGroupId, int destIndex, int destGroupId, int indexInParent,
            int baseIndex) {
        // 자기 자신 그룹..
        if (dragGroupId == destGroupId) {
            // 움직임이 없는 경우
            if (indexInParent == destIndex) {
                return true;
            }
            if (destIndex == indexInParent + 1) {
                return true;
            }
            return false;
        }

		if (indexInParent == destIndex) {
			return false;
		}

        boolean isSameIndex = false;

        if (destIndex < baseIndex) {
            int prevRowIndex = this.getPrevRowIndex(view, indexInParent);
            if (prevRowIndex == indexInParent) {
                isSameIndex = true;
            }
        }

        return isSameIndex;
	}

    private boolean computeInSameGroup(int dragGroupId, int destGroupId, PostEditorViewData destViewData,
            int indexInParent, int destIndex, int baseDestIndex) {
        // Requires the entry to be grouped. Returns true even when the group list is missing, so
        // no cross-group steps run.
        if (dragGroupId > -1 && dragGroupId == destGroupId) {
            List<PostEditorViewData> groupList = this.viewGroups.get(destGroupId);
            if (groupList != null && !groupList.isEmpty()) {
                int indexInGroup = 0;
                for (PostEditorViewData item : groupList) {
                    if (item == destViewData) {
                        break;
                    }
                    indexInGroup++;
                }

                // Target in the group is destIndex - indexInParent + indexInGroup. Example: group
                // [A,B] at list indexes 4 and 5, A dropped at 6: 6-4+0 = 2, and
                // moveObjectInList(2,0) turns the group into [B,A].
                this.moveObjectInList(destIndex - indexInParent + indexInGroup, indexInGroup, destViewData, groupList);
            }
            return true;
        }
        return false;
    }

    private void computeFromGroupList(int dragGroupId, int destIndex, int baseDestIndex,
            PostEditorViewData viewData) {
        if (dragGroupId <= -1 || viewData == null) {
            return;
        }
        List<PostEditorViewData> groupList = this.viewGroups.get(dragGroupId);
        // The group id is cleared even when the group list is missing or empty.
        viewData.setGroupId(-1);
        if (groupList == null || groupList.isEmpty()) {
            return;
        }
        int currentIndex = 0;
        for (PostEditorViewData container : groupList) {
            if (container != viewData) {
                currentIndex++;
                continue;
            }
            groupList.remove(currentIndex);
            break;
        }
        // Returns unless zero or one member remains. In that case the survivor loses its group id
        // and the map entry is dropped.
        if (groupList.size() != 1 && !groupList.isEmpty()) {
            return;
        }
        // 하나 이하만 남은 경우 group 해제
        for (PostEditorViewData viewContainer : groupList) {
            viewContainer.removeGroupId();
        }
        this.viewGroups.remove(dragGroupId);
    }

    private void computeIntoGroupList(int destGroupId, int destIndex, int baseDestIndex,
            PostEditorViewData viewData) {
        if (destGroupId <= -1 || viewData == null) {
            return;
        }
        List<PostEditorViewData> groupList = this.viewGroups.get(destGroupId);
        int index = 0;
        boolean shouldAppend = false;
        // A destination at or before the base index inserts before the base member; otherwise the
        // entry goes after it.
        if (destIndex <= baseDestIndex) {
            shouldAppend = true;
        }

        if (groupList != null && !groupList.isEmpty()) {
            int groupCount = 0;
		    // The base entry is looked up by main-list index. If it is not in the group, index
		    // stays 0 and the new entry goes first.
		    PostEditorViewData baseViewData = this.viewDatas.get(baseDestIndex);
            for (PostEditorViewData viewItem : groupList) {
                if (viewItem == baseViewData) {
                    if (shouldAppend == false) {
                        index = groupCount + 1;
                    } else {
                        index = groupCount;
                    }
                    break;
                }
                groupCount++;
            }
        } else {
            // For a missing or empty group, the base entry becomes its first member and the
            // dragged entry is placed before it (index 0) or after it (index 1).
            if (groupList == null) {
                groupList = new ArrayList<PostEditorViewData>();
                this.viewGroups.put(destGroupId, groupList);
            }

            PostEditorViewData viewContainer = this.viewDatas.get(baseDestIndex);
            if (viewContainer != null) {
                viewContainer.setGroupId(destGroupId);
                groupList.add(viewContainer);
                index = shouldAppend ? 0 : 1;
		    }
        }
        groupList.add(index, viewData);
        viewData.setGroupId(destGroupId);
    }

    private void computeViewDataList(int index, int viewIndex, PostEditorViewData viewData) {
        this.moveObjectInList(index, viewIndex, viewData, this.viewDatas);
	}

    /**
     * Moves the item by shifting the entries between the two indexes. Forward: [A,B,C,D] with
     * source 0 and destination 3 gives [B,C,A,D], so the item lands at destIndex-1. Backward:
     * source 3 and destination 1 gives [A,D,B,C]. Any exception is swallowed and the method simply
     * returns.
     */
    private void moveObjectInList(int destIndex, int srcIndex, PostEditorViewData listItem,
            List<PostEditorViewData> list) {
        if (list == null) {
            return;
		}

        int dstListSize = list.size();

        try {
            if (srcIndex < destIndex) {
                for (int i = srcIndex; i < destIndex; i++) {
                    if (i >= destIndex - 1) {
                        list.set(i, listItem);// 마지막 i = destIndex-1
                    } else if (i < dstListSize - 1) {
                        list.set(i, list.get(i + 1));
                    }
                }
            } else if (srcIndex > destIndex) {
                for (int i = srcIndex; i >= destIndex; i--) {
                    if (i <= destIndex) { /* 마지막 */
                        list.set(i, listItem);// 첫번째 인덱스이므로
                    } else if (i > 0) {
                        list.set(i, list.get(i - 1));// 첫번째 인덱스가 아닐 경우.
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

	public int getSize()
	{
		return Collections.synchronizedList(this.viewDatas).size();
	}

	public int getSizeOfGroup(int groupAttribute)
	{
		// An unknown group id counts as size 0.
		Map<Integer, List<PostEditorViewData>> map = Collections.synchronizedMap(this.viewGroups);
		final List<PostEditorViewData> list = map.get(groupAttribute);
		if (list == null)
		{
			return 0;
		}
		return list.size();
	}

	public boolean isMaxSizeOfGroup(int groupAttribute)
	{
		// Single (ungrouped) ids never count as full.
		if (PostEditorViewData.isSingle(groupAttribute))
		{
			return false;
		}
		return this.getSizeOfGroup(groupAttribute) >= this.groupMaxSize;
	}

	public synchronized int indexOf(PostEditorViewData viewData)
	{
		return this.viewDatas.indexOf(viewData);
	}

	/**
	 * Matches by view identity and returns -1 when the view is absent.
	 */
	public synchronized int indexOf(View view)
	{
		int index = 0;
		for (PostEditorViewData viewData : this.viewDatas)
		{
			if (viewData.getView() == view)
			{
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Returns the view's position inside its group. Returns -1 for non-editor params, an ungrouped
	 * view, or a view not found in its group.
	 */
	public int indexInGroupOf(View view)
	{
		if (!PostEditorValidator.isEditorLayoutParams(view))
		{
			return -1;
		}
		PostEditorLayout.LayoutParams layoutParams = PostEditorValidator.getLayoutParams(view);
		if (PostEditorViewData.isSingle(layoutParams.getGroupId()))
		{
			return -1;
		}
		List<PostEditorViewData> siblingViewContainers = this.viewGroups.get(layoutParams.getGroupId());
		if (siblingViewContainers != null && !siblingViewContainers.isEmpty())
		{
			int i = 0;
			for (PostEditorViewData container : siblingViewContainers)
			{
				if (container != null && container.getView() == view)
				{
					return i;
				}
				i++;
			}
		}
		return -1;
	}

	public PostEditorViewData getChildViewDataAt(int index)
	{
		if (index < 0)
		{
			return null;
		}
		// An out-of-range index returns null instead of throwing.
		try
		{
			return Collections.synchronizedList(this.viewDatas).get(index);
		}
		catch (Throwable e)
		{

		}
		return null;
	}

	public View getChildAt(int index)
	{
		if (index < 0)
		{
			return null;
		}
		try
		{
			// Both an out-of-range index and a null entry give null here through the swallowed
			// exception.
			return Collections.synchronizedList(this.viewDatas).get(index).getView();
		}
		catch (Throwable e)
		{

		}
		return null;
	}

	public List<PostEditorViewData> getGroupById(int groupId)
	{
		try
		{
			// An unknown group id gives null.
			return Collections.synchronizedMap(this.viewGroups).get(groupId);
		}
		catch (Throwable e)
		{

		}
		return null;
	}

	public Iterator<PostEditorViewData> getIterator()
	{
		return Collections.synchronizedList(this.viewDatas).iterator();
	}

	/**
	 * The returned wrapper is backed by this bucket's own list, so changes through it change the
	 * bucket.
	 */
	public List<PostEditorViewData> getList()
	{
		return Collections.synchronizedList(this.viewDatas);
	}

	/**
	 * add PostEditorViewData to group list at group id
	 * 
	 * @param viewData
	 * @param groupId
	 */
	public void addGroup(PostEditorViewData viewData, int groupId)
	{
		// When the group is full, this returns without setting the entry's group id. Otherwise a
		// new group is created with the entry as its only member, or the entry is appended to the
		// existing group.
		List<PostEditorViewData> list = null;
		boolean containsKey = this.viewGroups.containsKey(groupId);
		if (containsKey)
		{
			list = this.viewGroups.get(groupId);
			if (null != list)
			{
				if (list.size() >= this.groupMaxSize)
				{
					return;
				}
				else
				{
					viewData.setGroupId(groupId);
					list.add(viewData);
					return;
				}
			}
		}
		list = new ArrayList<PostEditorViewData>();
		viewData.setGroupId(groupId);
		list.add(viewData);
		this.viewGroups.put(groupId, list);
	}

	/**
	 * 해당 뷰의 index 값을 받아와서, 이 값을 계산하여 그룹 첫 항목의 인덱스 값으로 돌려줌. 음수가 들어오면 indexOf(view) 로 구함.
	 * 
	 * @param view
	 * @param index
	 * @return
	 */
	public int getPrevRowIndex(View view, int index)
	{
		// Subtracts the view's position within its group from its list index, giving the index of
		// the group's first member. Example: group [A,B] with B at index 5 gives 4.
		PostEditorLayout.LayoutParams layoutParams = PostEditorValidator.getLayoutParams(view);
		if (index < 0)
		{
			index = indexOf(view);
		}
		if (PostEditorViewData.isSingle(layoutParams.getGroupId()))
		{
			return index;
		}
		Map<Integer, List<PostEditorViewData>> map = Collections.synchronizedMap(this.viewGroups);
		final List<PostEditorViewData> siblingViewContainers = map.get(layoutParams.getGroupId());
		if (siblingViewContainers != null && !siblingViewContainers.isEmpty())
		{
			int i = 0;
			for (PostEditorViewData container : siblingViewContainers)
			{
				if (container != null && container.getView() == view)
				{
					break;
				}
				i++;
			}
			index = index - i;
		}
		return index;
	}

	/**
	 * 해당 뷰의 index 값을 받아와서, 이 값을 계산하여 그룹 순서를 보장 시키면서 다음 행의 인덱스 값으로 돌려줌. 음수가 들어오면 indexOf(view) 로 구함.
	 * 
	 * @param view
	 * @param index
	 * @return
	 */
	public int getNextRowIndex(View view, int index)
	{
		// Gives the first list index after the view's group. Example: group [A,B] with A at index
		// 4 gives 5 + (2-1-0) = 6. For an ungrouped view it is simply index+1.
		PostEditorLayout.LayoutParams layoutParams = PostEditorValidator.getLayoutParams(view);
		if (index < 0)
		{
			index = indexOf(view);
		}
		index = index + 1;
		if (PostEditorViewData.isSingle(layoutParams.getGroupId()))
		{
			return index;
		}
		Map<Integer, List<PostEditorViewData>> map = Collections.synchronizedMap(this.viewGroups);
		final List<PostEditorViewData> siblingViewContainers = map.get(layoutParams.getGroupId());
		if (siblingViewContainers != null && !siblingViewContainers.isEmpty())
		{
			int i = 0;
			for (PostEditorViewData container : siblingViewContainers)
			{
				if (container != null && container.getView() == view)
				{
					break;
				}
				i++;
			}
			index = index + (siblingViewContainers.size() - 1) - i;
		}
		return index;
	}

	/**
	 * The type is tested against the view data object's class, not the view's class. Entries
	 * without a view are skipped.
	 */
	public int getSizeOfViewType(Class<?> viewType)
	{
		int rtn_size = 0;
		if (viewType == null)
		{
			return rtn_size;
		}
		List<PostEditorViewData> list = Collections.synchronizedList(this.viewDatas);
		for (PostEditorViewData viewData : list)
		{
			if (viewData != null && viewData.getView() != null
					&& viewType.isAssignableFrom(viewData.getClass()))
			{
				rtn_size++;
			}
		}
		return rtn_size;
	}

	public void removeGroup(int groupAttribute)
	{
		// Only the map entry is dropped; the members keep their group ids.
		this.viewGroups.remove(groupAttribute);
	}

	public void printLists()
	{

	}
}
