package com.navercorp.cineditor.picker.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.navercorp.cineditor.picker.GalleryMediaType
import com.navercorp.cineditor.picker.galleryloader.GalleryListLoader

class GalleryPickerViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * setUp must run before loadGallery or toggleItem, or these lateinit fields throw on first
     * use.
     */
    lateinit var galleryLoader: GalleryListLoader
    lateinit var galleryMediaType: GalleryMediaType

    private var imageSizeWidth: Int = 0

    /// 갤러리 이미지 삽입 가능한 최대 갯수.
    private var attachableCount: Int = 1

    /// 폴더(버킷) 리스트
    val bucketList = MutableLiveData<List<GalleryBucket>>()

    /// 버킷이 변경되었을 때 호출되는 이벤트
    val currentBucketChangedEvent = MutableLiveData<GalleryBucket>()

    val galleryMediaList = MutableLiveData<ArrayList<GalleryViewItem>>()

    val galleryItemSelectChangedEvent = MutableLiveData<GalleryViewItem>()

    /// 갤러리에서 선택한 이미지 아이템
    val selectedGalleryList = MutableLiveData<ArrayList<GalleryViewItem>>()

    /// 이미지 미리보기 이벤트
    val previewEvent = MutableLiveData<GalleryViewItem>()

    /// 스크롤 이벤트
    val scrollEvent = MutableLiveData<Int>()

    init {
        // Starts non-null so the !! reads below hold before any load.
        selectedGalleryList.value = ArrayList()
    }

    fun setUp(
        _galleryMediaType: GalleryMediaType,
        _attachImageCount: Int,
        _imageWidthSizePixel: Int
    ) {
        galleryMediaType = _galleryMediaType
        galleryLoader = GalleryListLoader.createListLoader(_galleryMediaType)
        attachableCount = _attachImageCount
        imageSizeWidth = _imageWidthSizePixel
    }

    fun loadGallery(preSelectedPaths: ArrayList<String>?) {
        loadBucketList()
        loadGalleryMediaList(preSelectedPaths)
    }

    fun refreshWithFileSelection(filePath: String) {
        // 현재 선택된 리스트에 결과리스트를 이어붙임
        val list: ArrayList<String> = ArrayList()
        selectedGalleryList.value?.let { previousItems ->
            for (item in previousItems) {
                item.path?.let { list.add(it) }
            }
        }
        list.add(filePath)

        // Paths are copied out first because this clear empties the only source of them. The
        // reload then re-selects items by path from the fresh list.
        selectedGalleryList.value?.clear()
        loadGallery(list)
    }

    private fun loadBucketList() {
        bucketList.value = galleryLoader.findBucketList(getApplication())
    }

    private fun loadGalleryMediaList(preSelectedPaths: ArrayList<String>?) {
        if (preSelectedPaths == null) {
            galleryMediaList.value = galleryLoader.findThumbnailList(getApplication(), null)
        } else {
            val list = ArrayList<Pair<Int, GalleryViewItem>>()
            galleryMediaList.value =
                galleryLoader.findThumbnailList(getApplication(), object : GalleryListLoader.PreSelectChecker {
                    override fun check(item: GalleryViewItem) {
                        for ((i, preSelectedPath) in preSelectedPaths.withIndex()) {
                            if (preSelectedPath == item.path) {
                                // Records the index in preSelectedPaths, so a path listed twice
                                // adds the same item twice.
                                list += (i to item)
                            }
                        }
                    }
                })

            if (list.size == 1) {
                // Scrolls only when exactly one pre-selected item was found.
                scrollEvent.value = galleryMediaList.value!!.indexOf(list[0].second)
                toggleItem(list[0].second)
            } else if (list.size > 1) {
                // Toggles run in preSelectedPaths order, not gallery order.
                list.sortBy { it.first }
                list.map { it.second }.forEach {
                    toggleItem(it)
                }
            }
        }
    }

    /// 이미지 미리보기 요청
    fun showPreview(item: GalleryViewItem) {
        previewEvent.value = item
    }

    /// 아이템 토글. 선택됬던 아이템은 해제하고 다른 아이템이 눌렸을 경우 선택하는 아이템을 추가.
    fun toggleItem(item: GalleryViewItem) {
        // 이미 선택된 경우
        if (item.selectedNum.get()!! > 0) {
            // 선택 해제
            unSelect(item)
        } else {
            // 다른 아이템이 선택된 경우 => 선택 해제 (해제 중 리스트가 바뀌므로 복사본으로 순회)
            if (attachableCount == 1) selectedGalleryList.value!!.toList().forEach {
                // When only one item can be attached, selecting another item first drops the
                // current selection.
                unSelect(it)
            }

            // 최대 첨부 가능 갯수 만큼 추가
            if (selectedGalleryList.value!!.size < attachableCount) {
                // 컬렉션에 추가
                selectedGalleryList.value!!.apply {
                    // 순서 번호 지정 및 뷰에 반영
                    item.selectedNum.set(size + 1)
                    // Order numbers are hidden when only one item can be attached.
                    item.isShowNum = attachableCount != 1
                    add(item)
                }
            }
        }
        galleryItemSelectChangedEvent.value = item
    }

    /// 선택 해제
    private fun unSelect(item: GalleryViewItem) {
        // 선택 순서 재 설정, 나중에 선택된 아이템일 경우 선택 순서가 낮아지기 때문에 선택된 아이템 순서를 변경.
        selectedGalleryList.value!!.forEach {
            // Every number at or above the removed one moves down by one, the item itself
            // included. For example, with 1, 2 and 3 selected, removing 2 turns 3 into 2. The item
            // is then set to -1.
            if (it.selectedNum.get()!! >= item.selectedNum.get()!!) {
                it.selectedNum.set(it.selectedNum.get()!! - 1)
            }
        }

        // 해제 아이템 설정
        item.selectedNum.set(-1)
        // 선택된 아이템 리스트에서 삭제
        selectedGalleryList.value!!.remove(item)
        galleryItemSelectChangedEvent.value = item
    }
}
