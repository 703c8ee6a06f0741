/*
 * Holds a path of integer points and precomputes one movement step per segment between consecutive
 * points. Each step has size velocity in x and y, and in z when z-buffering is on. The steps are
 * computed both for the path as given and for a reversed copy. Constructors store the points, run
 * computeDeltas on the forward arrays, build rX/rY/rZ in reverse order, run computeRDeltas, then
 * set SP_FORWARD and SPLINE_ON. Bits from SplineConstants select z-buffering and record reached
 * targets, and cleanUp releases every array and link.
 */
import java.awt.Color;

public class  Spline implements SplineConstants
{
    HyperView curView=null;
    Color lineColor=Color.white;
    int maximumX=0;
    int minimumX=Integer.MAX_VALUE;
    int maximumY=0;
    int minimumY=Integer.MAX_VALUE;
    int deltaX=1;
    int deltaY=1;
    int targetX=0;
    int targetY=0;
    int targetZ=0;
    int flags=0;
    byte mapType=0;
    int mass=1;
    int curPoint=0;
    int curRadius=1;

    int totalPoints=0;
    /**
     * Point coordinates. Constructors keep the caller's arrays themselves rather than copies, so
     * later changes to them show through here and in fX/fY.
     */
    int[] x;
    int[] y;
    int[] z;
    /**
     * dX[i], dY[i] and dZ[i] are the step from point i toward point i+1; the entry for the last
     * point is never written and stays 0.
     */
    int[] dX;
    int[] dY;
    int[] dZ;
    /**
     * fX/fY/fZ and fDX/fDY/fDZ end up as the very arrays x/y/z and dX/dY/dZ, not copies.
     */
    int[] fX;
    int[] fY;
    int[] fZ;
    int[] fDX;
    int[] fDY;
    int[] fDZ;
    /**
     * fOctant is allocated but computeDeltas does not fill it, whereas computeRDeltas fills
     * rOctant.
     */
    int[] fOctant;
    /**
     * Reverse path: rX[i] holds x[totalPoints-1-i], and likewise for y and z; computeRDeltas fills
     * its deltas and octants.
     */
    int[] rX;
    int[] rY;
    int[] rZ;
    int[] rDX;
    int[] rDY;
    int[] rDZ;
    int[] rOctant;
    /**
     * Magnitude of every step: each nonzero entry of dX, dY, dZ, rDX, rDY and rDZ is +velocity or
     * -velocity.
     */
    int velocity=1;
    int[] acceleration;
    /**
     * Neighbour links; cleanUp clears only this node's two references.
     */
    Spline next=null;
    Spline prev=null;
    int fGPen=1;    // foreground color for spline line to display at

    Spline(){}

    /**
     * Builds a 2D spline from equal-length x and y arrays; unequal lengths print a message and end
     * the process with status 1. At least two points are needed because computeDeltas reads x[1].
     */
    Spline(HyperView tView,int tV,int[] tx,int[] ty)
    {
        curView=tView;
        velocity=tV;
        totalPoints=tx.length;
        if(totalPoints!=ty.length)
        {
            System.out.println("Uneven integers in Spline Constructor");
            System.exit(1);
        }
        x=tx;
        y=ty;
        z=new int[totalPoints];
        fZ=new int[totalPoints];
        fOctant=new int[totalPoints];
        rX=new int[totalPoints];
        rY=new int[totalPoints];
        rZ=new int[totalPoints];
        rDX=new int[totalPoints];
        rDY=new int[totalPoints];
        rDZ=new int[totalPoints];
        rOctant=new int[totalPoints];
        dX=new int[totalPoints];
        dY=new int[totalPoints];
        dZ=new int[totalPoints];
        // Runs while flags is still 0, so computeDeltas skips its z branch and fills only dX and
        // dY.
        computeDeltas();
        int j=totalPoints-1;
        // Forward
        fX=x;
        fY=y;
        fZ=z;
        fDX=dX;
        fDY=dY;
        fDZ=dZ;

        // reverse
        for(int i=0;i<totalPoints;i++)
        {
            // Each z is set to 1 together with its mirror, so rZ[i] always reads a z that is
            // already set; with 4 points rZ becomes {1,1,1,1}.
            z[i]=z[j]=1;
            rX[i]=x[j];
            rY[i]=y[j];
            rZ[i]=z[j--];
        }
        computeRDeltas();
        flags|=(SP_FORWARD|SPLINE_ON);
        // SP_ZBUFFER_ENA is never set in this constructor, so AT_TARGETZ is always set here.
        if((flags&SP_ZBUFFER_ENA)==0)
            flags|=AT_TARGETZ;
    }

    /**
     * Delegates with a null z array, so z-buffering is on only if spf contains SP_ZBUFFER_ENA.
     */
    Spline(HyperView tView,int tV,int[] tx,int[] ty,int spf)
    {
        this(tView,tV,tx,ty,null,spf);
    }

    /**
     * Builds a spline with optional z; a non-null tz turns on z-buffering. A length mismatch among
     * x, y and z prints a message and ends the process with status 1.
     */
    Spline(HyperView tView,int tV,int[] tx,int[] ty,int []tz,int spf)
    {
        curView=tView;
        totalPoints=tx.length;
        velocity=tV;
        // Must precede computeDeltas, whose z branch depends on SP_ZBUFFER_ENA arriving through
        // spf or tz.
        flags|=spf;
        x=tx;
        y=ty;
        if(tz==null)
            z=new int[totalPoints];
        else
        {
            flags|=SP_ZBUFFER_ENA;
            z=tz;
        }
        // When tz is null, z was sized from tx, so only ty can mismatch.
        if((totalPoints!=ty.length)||(totalPoints!=z.length))
        {
            System.out.println("Uneven integers in Spline Constructor");
            System.exit(1);
        }

        dX=new int[totalPoints];
        dY=new int[totalPoints];
        dZ=new int[totalPoints];
        fX=x;
        fY=y;
        fZ=z;
        fOctant=new int[totalPoints];

        rX=new int[totalPoints];
        rY=new int[totalPoints];
        rZ=new int[totalPoints];
        rDX=new int[totalPoints];
        rDY=new int[totalPoints];
        rDZ=new int[totalPoints];
        rOctant=new int[totalPoints];
        computeDeltas();
        // Reverse
        fDX=dX;
        fDY=dY;
        fDZ=dY;
        int j=totalPoints-1;
        // Fills the reverse arrays from the back: with points A, B, C, rX becomes {C, B, A}.
        for(int i=0;i<totalPoints;i++)
        {
            rX[j]=x[i];
            rY[j]=y[i];
            rZ[j]=z[i];
            j--;
        }
        // Forward
        fDX=dX;
        fDY=dY;
        fDZ=dZ;
        // Must run after the reverse loop, because it reads rX, rY and rZ.
        computeRDeltas();
        // Z-buffering is on only if tz or spf enabled it; otherwise AT_TARGETZ is set here.
        flags|=(SP_FORWARD|SPLINE_ON);
        if((flags&SP_ZBUFFER_ENA)==0)
            flags|=AT_TARGETZ;
    }



    public void setView(HyperView tView)
    {
        curView=tView;
    }

    /**
     * Turns z-buffering on and clears AT_TARGETZ so the z target counts as not yet reached. Deltas
     * are not recomputed here, so dZ and rDZ keep the values they had.
     */
    public void ZBufferEna()
    {
        flags|=(SP_ZBUFFER_ENA|SPLINE_ON);
        flags&=~AT_TARGETZ;
    }

    /**
     * Turns z-buffering off and marks the z target as reached; SPLINE_ON is left unchanged.
     */
    public void ZBufferDisable()
    {
        flags&=~SP_ZBUFFER_ENA;
        flags|=AT_TARGETZ;
    }

    /**
     * Fills dX/dY, and dZ when SP_ZBUFFER_ENA is set, for each segment from point i to point i+1,
     * with i from 0 to totalPoints-2. It also sets the target to point 1. With exactly two points,
     * one segment is computed.
     */
    public void computeDeltas()
    {
        int v=0;
        int i=0;
        int secondLastPoint=totalPoints-1;
        //
        // Calculate all dx dy dz's
        //
        int j=secondLastPoint;
        int tZ0=0;
        int tZ1=0;
        targetX=x[1];
        targetY=y[1];
        for(i=0;i<secondLastPoint;i++)
        {
            // The z step only moves toward z[i+1]: equal z gives 0 and sets AT_TARGETZ, which
            // nothing here clears, so one flat segment anywhere marks the z target reached. E.g.
            // velocity 3, z[i]=5 and z[i+1]=2 give dZ[i]=-3.
            if((flags&SP_ZBUFFER_ENA)!=0)
            {
                tZ0=z[i];
                tZ1=z[i+1];
                if(tZ0==tZ1)
                {
                    dZ[i]=0;
                    flags|=AT_TARGETZ;
                }
                else if(tZ0>tZ1)
                    dZ[i]= -velocity;
                else
                    dZ[i]=velocity;
            }
            // getOctant receives the segment's start and end points. The switch turns codes 0–7
            // into eight steps, each 45° further around than the last: (0,-v), (v,-v), (v,0) and
            // on to (-v,-v). Code 8 gives no movement. E.g. velocity 2 and code 3 give dX=2, dY=2.
            // A code outside 0–8 leaves both entries unchanged.
            v=Octant.getOctant(x[i],y[i],x[i+1],y[i+1]);
            switch(v)
            {
                case 0:
                    dY[i]= -velocity;
                    dX[i]=0;
                    break;
                case 1:
                    dY[i]= -velocity;
                    dX[i]=velocity;
                    break;
                case 2:
                    dY[i]=0;
                    dX[i]=velocity;
                    break;
                case 3:
                    dY[i]=velocity;
                    dX[i]=velocity;
                    break;
                case 4:
                    dY[i]=velocity;
                    dX[i]=0;
                    break;
                case 5:
                    dY[i]=velocity;
                    dX[i]= -velocity;
                    break;
                case 6:
                    dY[i]=0;
                    dX[i]= -velocity;
                    break;
                case 7:
                    dY[i]= -velocity;
                    dX[i]= -velocity;
                    break;
                case 8:
                    dY[i]=0;
                    dX[i]=0;
                    break;
            }
        }
    }


    /**
     * Same computation as computeDeltas, but on rX/rY/rZ, writing rDX/rDY/rDZ and also storing
     * each segment's octant code in rOctant[i]; targetX/targetY are not touched.
     */
    public void computeRDeltas() // compute the reverse deltas for a spline
    {
        int v=0;
        int i=0;
        int tRZ1=0;
        int tRZ2=0;
        int secondLastPoint=totalPoints-1;

        //
        // Calculate all dx dy dz's and Octants
        //
        for(i=0;i<secondLastPoint;i++)
        {
            // As in the forward pass, any segment with equal z sets AT_TARGETZ.
            if((flags&SP_ZBUFFER_ENA)!=0)
            {
                tRZ1=rZ[i];
                tRZ2=rZ[i+1];
                if(tRZ1==tRZ2)
                {
                    rDZ[i]=0;
                    flags|=AT_TARGETZ;
                }
                else if(tRZ1>tRZ2)
                    rDZ[i]= -velocity;
                else
                    rDZ[i]= velocity;
            }
            // This section determines the X and Y deltas
            v =Octant.getOctant(rX[i],rY[i],rX[i+1],rY[i+1]);
            rOctant[i]=v;
            switch(v)
            {
                case 0:
                    rDY[i]= -velocity;
                    rDX[i]=0;
                    break;
                case 1:
                    rDY[i]= -velocity;
                    rDX[i]=velocity;
                    break;
                case 2:
                    rDY[i]=0;
                    rDX[i]=velocity;
                    break;
                case 3:
                    rDY[i]=velocity;
                    rDX[i]=velocity;
                    break;
                case 4:
                    rDY[i]=velocity;
                    rDX[i]=0;
                    break;
                case 5:
                    rDY[i]=velocity;
                    rDX[i]= -velocity;
                    break;
                case 6:
                    rDY[i]=0;
                    rDX[i]= -velocity;
                    break;
                case 7:
                    rDY[i]= -velocity;
                    rDX[i]= -velocity;
                    break;
                case 8:
                    rDY[i]=0;
                    rDX[i]=0;
                    break;
            }
        }
    }


    /**
     * Drops every array and link so they can be garbage collected. Afterwards the spline cannot be
     * used, since any delta computation would dereference null arrays. Neighbours' next/prev
     * fields that point at this node are not changed.
     */
    public void cleanUp()
    {
        curView=null;
        x=null;
        y=null;
        z=null;
        dX=null;
        dY=null;
        dZ=null;
        fX=null;
        fY=null;
        fZ=null;
        fDX=null;
        fDY=null;
        fDZ=null;
        fOctant=null;
        rX=null;

        rY=null;

        rZ=null;

        rDX=null;

        rDY=null;

        rDZ=null;

        rOctant=null;
        acceleration=null;
        next=null;
        prev=null;
    }

    /**
     * Debug text: the three targets, flags in hex, mapType, mass and curPoint, followed by
     * getFlagString's decoded flags.
     */
    public String toString()
    {
        String tString="";

        int j=0;

        int deltaX=1;
        int deltaY=1;

        tString+="targetX = "+targetX+ " targetY = "+targetY+ "targetZ = "+targetZ;
        tString+="\r\nflags = "+Integer.toHexString(flags)+" mapType"+mapType+" mass "+mass+" curPoint"+curPoint;
        tString+=getFlagString();
        return tString;
    }

    /**
     * Builds "(" plus each set bit's name followed by '|', then ")". E.g. flags 0xC040 give
     * "(SPLINE_ON|AT_TARGETZ|SP_FORWARD|)", and 0 gives "()".
     */
    public String getFlagString()
    {
        String tStr="(";
        if((flags&XPLANE_ENA)!=0)
            tStr+="XPLANE_ENA|";
        if((flags&YPLANE_ENA)!=0)
            tStr+="YPLANE_ENA|";
        if((flags&ZPLANE_ENA)!=0)
            tStr+="ZPLANE_ENA|";
        if((flags&PATH_LINE_ENA)!=0)
            tStr+="PATH_LINE_ENA|";
        if((flags&TRACE_LINE_ENA)!=0)
            tStr+="TRACE_LINE_ENA|";
        if((flags&EDIT_ENA)!=0)
            tStr+="EDIT_ENA|";
        if((flags&SPLINE_ON)!=0)
            tStr+="SPLINE_ON|";
        if((flags&STOP_AT_END)!=0)
            tStr+="STOP_AT_END|";
        if((flags&BOUNCE_AT_END)!=0)
            tStr+="BOUNCE_AT_END|";
        if((flags&COLLIDE_AT_END)!=0)
            tStr+="COLLIDE_AT_END|";
        if((flags&WRAP_AT_END)!=0)
            tStr+="WRAP_AT_END|";
        if((flags&SP_ZBUFFER_ENA)!=0)
            tStr+="SP_ZBUFFER_ENA|";
        if((flags&AT_TARGETX)!=0)
            tStr+="AT_TARGETX|";
        if((flags&AT_TARGETY)!=0)
            tStr+="AT_TARGETY|";
        if((flags&AT_TARGETZ)!=0)
            tStr+="AT_TARGETZ|";
        if((flags&SP_FORWARD)!=0)
            tStr+="SP_FORWARD|";
        // ARRIVED is a three-bit mask, so it is listed only when AT_TARGETX, AT_TARGETY and
        // AT_TARGETZ are all set, in addition to their individual names.
        if((flags&ARRIVED)==ARRIVED)
            tStr+="ARRIVED|";
        tStr+=")";
        return tStr;
    }

}
