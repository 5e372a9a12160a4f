/*
 * Plain holder for one Daywords row (ID, Chinese and English text, sound URL, tag). MainActivity's
 * list loaders fill it through the setters, and WordAdapter reads it when binding a row.
 */
package com.lannedor.app.daywords;

public class Word {
	private int id; //ID
	private String chinese; //中文
	private String english; //英文
	private String soundUrl; //发音Url
	private String tag; //标签
	public int getId(){
		return id;
	}
	public void setId(int i) {
		this.id = i;
	}
	public  String getChinese(){
		return chinese;
	}
	public void setChinese(String cn){
		this.chinese = cn;
	}
	public  String getEnglish(){
		return english;
	}
	public void setEnglish(String en){
		this.english = en;
	}
	public  String getTag(){
		return tag;
	}
	public void setTag(String t){
		this.tag = t;
	}
	public  String getSoundUrl(){
		return soundUrl;
	}
	public  void setSoundUrl(String su){
		this.soundUrl = su;
	}
}
