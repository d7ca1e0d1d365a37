/*
 * Holds one animation step of a picture element: its id, size, start time, duration, effect id,
 * position, opacity, alpha, and rotation angle and centre. FrameData keeps a list of these steps,
 * and this class only stores the values.
 */
package com.android.maqi.lib.bean;

public class AnimateData {
    private int Id;// id
    private float H;// 高
    private float W;// 宽
    private float Stime;// 开始时间
    private int Length;// 当前效果动画目标图片存在时间（ms）
    private int SpEftid;// 所有动画效果的ID
    private int X; // X：所有画面元素的X坐标
    private int Y; // Y：所有画面元素的Y坐标
    private int Opacity;//不透明度
    private int A;//alpha
    private int RotateAngle;//旋转角度
    private int RotateX1;//旋转中心点X
    private int RotateY1;//旋转中心点Y
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    /**
     * Height is kept as a float but returned truncated toward zero, so 12.9 reads back as 12; getW
     * does the same for width.
     */
    public int getH() {
        return (int) H;
    }
    public int getW() {
        return (int) W;
    }
    /**
     * The setter accepts a float, but this getter drops the fraction the same way, so 40.5 reads
     * back as 40.
     */
    public int getStime() {
        return (int) Stime;
    }
    public void setStime(float stime) {
        Stime = stime;
    }
    public int getLength() {
        return Length;
    }
    public void setLength(int length) {
        Length = length;
    }
    public int getSpEftid() {
        return SpEftid;
    }
    public void setSpEftid(int spEftid) {
        SpEftid = spEftid;
    }
    public int getX() {
        return X;
    }
    public void setX(int x) {
        X = x;
    }
    public int getY() {
        return Y;
    }
    public void setY(int y) {
        Y = y;
    }
    public int getOpacity() {
        return Opacity;
    }
    public void setOpacity(int opacity) {
        Opacity = opacity;
    }
    public int getA() {
        return A;
    }
    public void setA(int alpha) {
        A = alpha;
    }
	public void setRotateAngle(int rotateAngle) {
			RotateAngle = rotateAngle;
		}
	public int getRotateAngle() {
		return RotateAngle;
	}
	public int getRotateX1() {
		return RotateX1;
	}
	public void setRotateX1(int rotateX1) {
		RotateX1 = rotateX1;
	}
	public int getRotateY1() {
		return RotateY1;
	}
	public void setRotateY1(int rotateY1) {
		RotateY1 = rotateY1;
	}
	@Override
	public String toString() {
		// Entries are joined with no separator between them, so the output reads like
		// "{Id:3H:10.0W:...}", and the rotation fields are not included.
		return "{Id:"+Id+"H:"+H+"W:"+W+"Stime:"+Stime+"Length:"+Length+"A:"+A+"SpEftid:"+SpEftid+"X:"+X+"Y:"+Y+"Opacity:"+Opacity+"}";
	}
}
