/*
 * Mutable 2D float vector. setFrom, setXY and add change the receiver and return it for chaining,
 * while subtract and normalized build new vectors.
 */
package com.ixbevel.facechanger.sticker;

public class Vec2 {



    @Override
    public String toString()
    {
        // Four decimals, formatted with the default locale.
        return String.format("(%.4f, %.4f)",x,y);
    }

    private float x;
    private float y;
    public Vec2(){

    }

    public Vec2(Vec2 v)
    {
        this.x = v.x;
        this.y = v.y;
    }

    public Vec2(float x,float y)
    {
        this.x = x;
        this.y = y;
    }

    public float getX()
    {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float length() {
        return  (float)Math.sqrt(x*x+y*y);
    }

    public Vec2 setFrom(Vec2 v) {
        x = v.getX();
        y = v.getY();
        return this;
    }

    public Vec2 setXY(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vec2 add(Vec2 v) {
        this.x += v.getX();
        this.y += v.getY();
        return this;
    }

    public static Vec2 subtract(Vec2 v1,Vec2 v2)
    {
        return new Vec2(v1.x-v2.x, v1.y-v2.y);
    }

    public static float angleBetween(Vec2 v1, Vec2 v2) {
        Vec2 n1 = normalized(v1);
        Vec2 n2 = normalized(v2);

        // The result is v2's angle minus v1's in radians and is not wrapped, so it lies in -2π to
        // 2π; v1 (1,0) and v2 (0,1) give π/2.
        double angle1 = Math.atan2(n2.y, n2.x);
        double angle2 = Math.atan2(n1.y, n1.x);

        return (float)(angle1-angle2);
    }

    public static Vec2 normalized(Vec2 vec)
    {
        float len = vec.length();
        // A zero vector normalizes to (0,0), which atan2 treats as angle 0.
        if(len == 0)
        {
            return new Vec2();
        }
        else
        {
            return new Vec2(vec.x / len,vec.y / len);
        }
    }

}
