/*
 * Holds one page of music album results mapped from JSON with Jackson, with unknown properties
 * ignored at list and album level. The list carries the page's item count, the overall total, the
 * album items and a string map of paging data, and exposes the counts and items through the
 * SEMaterialDBList accessors. Each album item answers the generic SEMaterialDBItem accessors from
 * its own fields: id from albumID, image from albumImg, contents URL from albumUrl, and date
 * converted from release. The file path starts empty and is filled by the list adapter.
 */
package com.navercorp.android.smarteditor.material.music;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.navercorp.android.smarteditor.material.SEMaterialDBItem;
import com.navercorp.android.smarteditor.material.SEMaterialDBList;
import com.navercorp.android.smarteditor.utils.SEUtils;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MusicDBList implements SEMaterialDBList {
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class MusicDBItem implements SEMaterialDBItem {
		private String albumID;
		private String albumImg;
		private String albumUrl;
		private String artist;
		private String artistID;
		private String desc;
		private String gdID;
		private String release;
		private String title;
		/**
		 * Filled by the list adapter with the URL-encoded image URL the first time the row is
		 * shown, then reused on later binds.
		 */
		private String filePath;

		private List<Music> music;

		public String getId() {
			return this.getAlbumID();
		}

		/**
		 * A null release is returned as null without calling the converter; any other value goes
		 * through SEUtils.convertDate.
		 */
		public String getDate() {
			return release != null ? SEUtils.convertDate(release) : release;
		}

		public String getImage() {
			return albumImg;
		}

		/**
		 * Always null, so the list adapter falls back to getImage for the thumbnail.
		 */
		public String getBigImage() {
			return null;
		}

		public String getContentsUrl() {
			return albumUrl;
		}

		/**
		 * This and the next two members have no album data behind them and return fixed null or
		 * zero.
		 */
		public String getCode() {
			return null;
		}

		public String getMode() {
			return null;
		}

		public int getDirectorySeq() {
			return 0;
		}

		public String getAlbumID() {
			return albumID;
		}

		public String getAlbumImg() {
			return albumImg;
		}

		public String getAlbumUrl() {
			return albumUrl;
		}

		public String getArtist() {
			return artist;
		}

		public String getArtistId() {
			return artistID;
		}

		public String getDesc() {
			return desc;
		}

		public String getGdID() {
			return gdID;
		}

		public List<Music> getMusic() {
			return music;
		}

		public String getRelease() {
			return release;
		}

		public String getTitle() {
			return title;
		}

		public void setAlbumID(String albumID) {
			this.albumID = albumID;
		}

		public void setAlbumImg(String albumImg) {
			this.albumImg = albumImg;
		}

		public void setAlbumUrl(String albumUrl) {
			this.albumUrl = albumUrl;
		}

		public void setArtist(String artist) {
			this.artist = artist;
		}

		public void setArtistId(String artistID) {
			this.artistID = artistID;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setGdID(String gdID) {
			this.gdID = gdID;
		}

		public void setMusic(List<Music> music) {
			this.music = music;
		}

		public void setRelease(String release) {
			this.release = release;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		@Override
		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}


		/**
		 * One track of the album; only id, title and trackID are mapped.
		 */
		public static class Music {
			private String id;
			private String title;
			private String trackID;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getTrackID() {
				return trackID;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setTrackID(String trackID) {
				this.trackID = trackID;
			}
		}
	}

	/**
	 * Number of items in this page, as reported in the response; total is the overall result
	 * count.
	 */
	private int count;
	private int total;
	private List<MusicDBItem> items;
	private Map<String, String> next;

	public int getCount() {
		return count;
	}

	/**
	 * Returns the reported count, not items.size(), so the two can differ if the response
	 * disagrees with itself.
	 */
	@Override
	public int getItemCount() {
		return count;
	}

	/**
	 * Returns the list instance itself; the activity appends later pages into it with addAll, so
	 * it must be a mutable list.
	 */
	@Override
	public List<MusicDBItem> getItemList() {
		return items;
	}

	public List<MusicDBItem> getItems() {
		return items;
	}

	public Map<String, String> getNext() {
		return next;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public int getTotalCount() {
		return total;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setItems(List<MusicDBItem> items) {
		this.items = items;
	}

	public void setNext(Map<String, String> next) {
		this.next = next;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
