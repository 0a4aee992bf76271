// Stand-in for one take given to the audio composer com.a.a.b_2, a library that is not published:
// a = the take's WAV file, b = the second of the video it starts at, c = the second it ends at.
package com.a;

public class a_2 {
    public String a;
    public double b;
    public double c;
}
