package unnamed;

import geometry.Normal;

import annotations.NonNull;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Group;

public class OverlayRenderer
{
    
    
    private boolean lengthVisible = false;
    private boolean angleVisible = false;
    private boolean areaVisible = false;
    
    
    private ConstraintItem selectedNode = null;
    
    
    private Object userData = null;
    
    
	private PropertyMap entryCache = new PropertyMap();
    
    
    private boolean gridVisible = false;
     
    
    private boolean snapVisible = false;
    
    private boolean extraVisible = false;
    
    
	private boolean flipped = false;

	public geometry.Vector32 getOrigin() {
		return origin;
	}

	public void setOrigin(geometry.Vector32 origin) {
		this.origin = origin;
	}

	private geometry.Vector32 origin = null;

    
    public MouseEvent2 transformInfo = null;
    
    
    
    public int pointCount = 0;
    
    
    public int segmentCount = 0;
    
    
    public boolean measureMode = false;
    
    
    public boolean shadedMode = false;
    
    
    public boolean wireMode = false;
    
    
    public boolean hiddenMode = false;
    
    public boolean previewMode = false;
    
    
    private boolean locked = false;
    
    private boolean labelShown = false;
    
    private Label labelShape;

	public boolean isLabelShown() {
		return labelShown;
	}
	
	public void updateLabel(boolean shown, DataLocation location1, DataLocation location2)
	{
        if (labelShown != shown) AppContext3.getInstance().removeLabel(labelShape);
		
        labelShown = shown;
        
        if(labelShown && (labelShape == null || AppContext3.getInstance().getLabel() != labelShape))       
        {
        	String s = Messages.format(LABEL_MESSAGE_KEY, 
        			location2.getName(), 
        			location1.getName());
        	
            TextLabel textLabel = new TextLabel(s, 100, 15);
            textLabel.setColor(java.awt.Color.red.darker());
            labelShape = textLabel;
            AppContext3.getInstance().addLabel(labelShape);
        }
	}
    
    
    
    public boolean isActive()
    {
    	if(this.transformMode == null) return false;
    	
        switch(this.transformMode)
        {
            case DEFAULT:  
                return false;
            case TRANSLATE:  
            case ROTATE:  
                return true;
            default:
                return false;
        }	
    }
    
    
    
    
    
    public boolean isFlipped()
    {
        return flipped;
    }
    
    public void setFlipped(boolean b)
    {
        flipped = b;
    }
    
    
    
    public boolean isLocked()
    {
        return locked;
    }
    
    
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
    
    
    public boolean isLengthVisible()
    {
        return lengthVisible;
    }
    
    public boolean isAngleVisible()
    {
        return angleVisible;
    }
    
    public boolean isAreaVisible()
    {
        return areaVisible;
    }
    
    public boolean isGridVisible()
    {
        return gridVisible;
    }
    
    public boolean isSnapVisible()
    {
        return snapVisible;
    }
    
    public boolean isExtraVisible()
    {
        return extraVisible;
    }
    
    
    public void setLengthVisible(boolean visible)
    {
    	lengthVisible = visible;
    }
    
    
    public void setAngleVisible(boolean visible)
    {
        this.angleVisible = visible;
    }
    
    
    public void setAreaVisible(boolean visible)
    {
        this.areaVisible = visible;
    }
    
    
    
    public void setGridVisible(boolean visible)
    {
        this.gridVisible = visible;
    }
    
    
    public void setSnapVisible(boolean visible)
    {
        this.snapVisible = visible;
    }
    
    public void setExtraVisible(boolean visible)
    {
        this.extraVisible = visible;
    }
    
    
    
    
    public ConstraintItem getSelectedNode()
    {
        return this.selectedNode;
    }
    
    public void setSelectedNode(ConstraintItem node)
    {
        this.selectedNode = node;
    }
    
    
    
    
    public Object getUserData()
    {
        return this.userData;
    }
    
    public void setUserData(Object userData)
    {
        this.userData = userData;
    }
    
    
    
    public PropertyMap getEntryCache()
    {
        return this.entryCache;
    }
    
    
    

    public SceneObject getDisplay()
    {
        return ActiveManager.getDisplay();
    }
    
    
    
    private static OverlayRenderer instance = null;
    
    @NonNull
    public static OverlayRenderer getInstance()
    {
        if(OverlayRenderer.instance == null)
        {
            OverlayRenderer.instance = new OverlayRenderer();
        }
        
        return OverlayRenderer.instance;
    }
    
    
    public static ControlMode getTransformMode()
    {
        return OverlayRenderer.getInstance().transformMode;
    }
    
    
    
    public ControlMode transformMode = ControlMode.DEFAULT;

    /** Whether shapes are edited by two points only (their vertex points are not drawn). */
    public boolean twoPointMode = false;

    /** The project the current edit runs in. */
    public Project project;
    
    
    public OverlayRenderer()
    {
        Log.logger.debug(CONSTRUCTOR_MESSAGE);
    }
    
    
    public void reset()
    {
        this.lengthVisible = false;
        this.angleVisible = false;
        this.areaVisible = false;
        this.selectedNode = null;
        this.userData = null;
        this.entryCache.clear();
        this.updateLabel(false, null, null);
        
    }  
    
    
    
    public void drawEndMarker(
    		VertexEditor entry, 
    		int keyIndex,
    		boolean x_eq_x,
    		Group parent,
    		Color color,
            Query inf2)
    {
    	 
    	List vertexList = entry.getPoints(POINTS_KEY, (geometry.Matrix4)null);
         
         if(keyIndex >= 0 && keyIndex < vertexList.size())
         {
             if(!x_eq_x)
             {
                 if(keyIndex == 0 || keyIndex == vertexList.size()-1)
                 {
                     geometry.Vertex v1 = (geometry.Vertex)vertexList.get(keyIndex);
                     int k1 = (keyIndex == 0)?(keyIndex):(Math.max(0, vertexList.size() - 2));
                     drawLine(parent, v1,
                             entry.getDirection(DIRECTION_KEY, k1, null), 
                             AppearanceCache.whiteColor,
                             END_MARKER_NAME,
                             inf2, 
                             true, true, "");
                 }
             }
         }
    }
    
    
    public static void drawAxisGuides(
                 Group parent,
                 Query inf2, 
                 boolean controlPts, 
                 boolean guideLines1, 
                 String infoString1,
                 Color color,
                 geometry.Matrix4 mat,
                 DataLocation loc)
    {
    	
    	final int[] cs1 = AppContext3.getFlags();
        if(sharedConstraints != null && sharedConstraints.size() != 0)
        {
            Camera viewAxes = ActiveManager.getAxes(loc);
            Normal xAxis = viewAxes.getXAxis();
            Normal yAxis = viewAxes.getYAxis();
            Normal zAxis = viewAxes.getZAxis();
            
            if(mat != null)
            {
                xAxis = new Normal(xAxis);
                mat.transform(xAxis);
                yAxis = new Normal(yAxis);
                mat.transform(yAxis);
                zAxis = new Normal(zAxis);
                mat.transform(zAxis);
            }
           
            
            String summary = SUMMARY_PREFIX;
            
            for(int i=0; i < sharedConstraints.size(); i++)
            {
                String key = (String)sharedConstraints.keyAt(i);
                summary += key + SUMMARY_SEPARATOR;
                
                boolean pairConstraint = key.equals(CONSTRAINT_L1)
                        || key.equals(CONSTRAINT_L2)
                        || key.equals(CONSTRAINT_L3);
                
                if(key.equals(CONSTRAINT_X) || key.equals(CONSTRAINT_Y) || key.equals(CONSTRAINT_Z))
                {
                        geometry.Vertex v = (geometry.Vertex)sharedConstraints.get(key);
                        if(v != null)
                        {
                        
                        String motionMode = 
                             CONSTRAINT_X.equals(key) ? X_GUIDE_NAME : 
                               CONSTRAINT_Y.equals(key) ? Y_GUIDE_NAME: 
                               Z_GUIDE_NAME;
                        
                        Normal axis = 
                                CONSTRAINT_X.equals(key) ? xAxis : 
                                   CONSTRAINT_Y.equals(key) ? yAxis : 
                                   zAxis;
                        
                        geometry.Vertex temp_cp = v;
                        
                        if(mat != null)
                        {
                            temp_cp = new geometry.Vertex(v);
                            mat.transform(temp_cp);
                        }
                        
                        drawLine(parent, temp_cp, axis, color, 
                                motionMode, inf2, controlPts, guideLines1, infoString1);  
                        }
                }
                
                if(pairConstraint)
                {
                        geometry.Vertex[] p2 = (geometry.Vertex[])sharedConstraints.get(key);
                        
                        if(p2 != null)
                        {
                            String motionMode2 = 
                                    CONSTRAINT_L2.equals(key)?AXIS_GUIDE_NAME : 
                                        CONSTRAINT_L1.equals(key)?AXIS_GUIDE_NAME:
                                        Y_GUIDE_NAME;
                            
                            String motionMode3 = 
                                    CONSTRAINT_L2.equals(key)?POINT_GUIDE_NAME : 
                                        CONSTRAINT_L1.equals(key)?Y_GUIDE_NAME: 
                                        POINT_GUIDE_NAME;
                            
                            Normal axis2 = 
                                    CONSTRAINT_L2.equals(key)?xAxis : 
                                        CONSTRAINT_L1.equals(key)?xAxis: 
                                        yAxis;
                            
                            Normal axis3 = 
                                    CONSTRAINT_L2.equals(key) ? zAxis : 
                                       CONSTRAINT_L1.equals(key)?yAxis : 
                                       zAxis;
                            
                            geometry.Vertex q1 = p2[0];
                            geometry.Vertex q2 = p2[1];
                            
                            if(mat != null)
                            {
                                q1 = new geometry.Vertex(p2[0]);
                                mat.transform(q1);
                                q2 = new geometry.Vertex(p2[1]);
                                mat.transform(q2);
                            }
                            
                            drawAngle(parent, q1.x, q1.y, q1.z, q2.x, q2.y, q2.z, 
                                    axis2.x, axis2.y, axis2.z, axis3.x, axis3.y, axis3.z, color, 
                                    motionMode2, motionMode3, inf2, controlPts, guideLines1, infoString1);  
                            
                            
                        }
                }
            }
        }
   	 
    }
    
    
    public static void drawVectorLine(Group parent,geometry.Vector32 v1, 
        geometry.Vector3 line1, Color color, 
        String constraintName, RenderContext rc, Query inf2, boolean controlPts, boolean guideLines2, String infoString2)
    {
        if(v1 != null && line1 != null)
        {
        	drawLine(parent, v1.x, v1.y, v1.z,
    	            line1.x, line1.y, line1.z,
    	            color, constraintName, inf2, controlPts, guideLines2, infoString2);
        }
    }
    
        
     public static void drawLine(Group parent,geometry.Vertex v1, 
        Normal line1, Color color, 
        String constraintName, Query inf2, boolean controlPts, boolean guideLines2, String infoString2)
    {
        if(v1 != null && line1 != null)
        {
            drawLine(parent, v1.x, v1.y, v1.z,
        		    line1.x, line1.y, line1.z,
        		    color, constraintName, inf2, controlPts, guideLines2, infoString2);
        }
    }
     
    public static void drawLine(Group parent,geometry.Vector32 v1, 
            Normal line1, Color color, 
            String constraintName, Query inf2, boolean controlPts, boolean guideLines2, String infoString2)
     {
         if(v1 != null && line1 != null)
         {
             drawLine(parent, v1.x, v1.y, v1.z,
         		    line1.x, line1.y, line1.z,
         		    color, constraintName, inf2, controlPts, guideLines2, infoString2);
         }
     }
    
     public static void drawLine(Group parent,geometry.Vertex v1, 
         geometry.Vector3 line1, Color color, 
         String constraintName, Query inf2, boolean controlPts, boolean guideLines2, String infoString2)
     {
         if(v1 != null && line1 != null)
         {
             drawLine(parent, v1.x, v1.y, v1.z,
         		    line1.x, line1.y, line1.z,
         		    color, constraintName, inf2, controlPts, guideLines2, infoString2);
         }
     }   
    
    
    
    public static void drawLine(Group parent,final double x1, final double y1, final double z1, 
            final double dx, final double dy, final double dz, Color color, 
            String infoString,  
            Query inf2, 
            boolean controlPts, boolean guideLines2, String infoString2)
    {
    	final double w = 1000;
 
        GeometryBuilder.addLine(parent, x1 - w*dx, y1 - w*dy, z1 - w*dz,
                x1 + w*dx, y1 + w*dy, z1 + w*dz, color, 
        		infoString, false, 0.0f, true, inf2, controlPts, guideLines2, infoString2);
        
        
    }
    
    
    
     public static void drawLine(Group parent,geometry.Vertex v1, geometry.Vertex v2,
            Normal axis1, Normal axis2,
             Color color, String constr1, 
             String constr2,  Query inf2, boolean controlPts, boolean guideLines2, String infoString2)
     {
         if(v1 != null && v2 != null && axis1 != null && axis2 != null)
         {
             drawLine(parent, v1, axis1, color, constr1, inf2, controlPts, guideLines2, infoString2);  
             drawLine(parent, v1, axis2, color, constr2, inf2, controlPts, guideLines2, infoString2); 
             
             final Normal normal = AxisTransform.direction(v1, v2);
             
             final float t1 = (float) AxisTransform.dot(normal, axis1);
             final float t2 = (float) AxisTransform.dot(normal, axis2);
             
             final geometry.Vertex v1_0 = new geometry.Vertex(
                   v1.x + t1 * axis1.x, 
                    v1.y + t1 * axis1.y,
                    v1.z + t1 * axis1.z);
             
             final geometry.Vertex v2_0 = new geometry.Vertex(
                     v1.x + t2 * axis2.x, 
                     v1.y + t2 * axis2.y,
                     v1.z + t2 * axis2.z);
             
             GeometryBuilder.addLine(parent, 
            		 v2.x, v2.y, v2.z,
                     v1_0.x, v1_0.y, v1_0.z, 
            		 color, ANGLE_LEG_NAME, false, 0.0f, true, inf2, controlPts, guideLines2, infoString2);
             
             GeometryBuilder.addLine(parent, 
            		 v2.x, v2.y, v2.z,
                     v2_0.x, v2_0.y, v2_0.z, 
            		 color, ANGLE_LEG_NAME, false, 0.0f, true, inf2, controlPts, guideLines2, infoString2);
             
             
             final ArrayList<geometry.Vertex> vertexList = new ArrayList<>();
             
             vertexList.add(new geometry.Vertex(v1));
             vertexList.add(v1_0);
             vertexList.add(v2);
             vertexList.add(v2_0);
             
             GeometryBuilder.addPolyline(parent, vertexList, 
                     color, CORNER_OUTLINE_NAME, false, true, inf2, controlPts, guideLines2, infoString2);
         }
     } 
     
    
    
    
    
    
    
    public static void drawAngle(Group parent,final double x1, final double y1, 
            final double z1, final double x2, final double y2, final double z2,
            final double dx1, final double dy1, final double dz1, 
            final double dx2, final double dy2, final double dz2,
            Color color,   
            String infoString1, String infoString2, 
            Query inf2, boolean controlPts, boolean guideLines2, String infoString3)
    {
        drawLine(parent, x1, y1, z1,
                dx1, dy1, dz1,
                color, infoString1, inf2, controlPts, guideLines2, infoString3);
        
        drawLine(parent, x1, y1, z1,
                dx2, dy2, dz2,
                color, infoString2, inf2, controlPts, guideLines2, infoString3);
        
        final double l1 = Math.sqrt(dx1 * dx1 + dy1 * dy1 + dz1 * dz1);
        final double l2 = Math.sqrt(dx2 * dx2 + dy2 * dy2 + dz2 * dz2);
        
        final double x1_n = dx1 / l1;
        final double y1_n = dy1 / l1;
        final double z1_n = dz1 / l1;
        final double x2_n = dx2 / l2;
        final double y2_n = dy2 / l2;
        final double z2_n = dz2 / l2; 
        
        final  double t1 = AxisTransform.dotComponents(
                x2 - x1, y2 - y1, z2 - z1,  x1_n, y1_n, z1_n);
        
        final double t2 = AxisTransform.dotComponents(
                x2 - x1, y2 - y1, z2 - z1,  x2_n, y2_n, z2_n);
        
        final double x3 = x1 + t1 * x1_n;
        final double y3 = y1 + t1 * y1_n;
        final double z3 = z1 + t1 * z1_n;
              
        final double x4 = x1 + t2 * x2_n;
        final double y4 = y1 + t2 * y2_n;
        final double z4 = z1 + t2 * z2_n;
         
        GeometryBuilder.addLine(parent, x2, y2, z2,
                x3, y3, z3, color, FIRST_ANGLE_LEG_NAME, false, 0.0f, true, inf2, controlPts, guideLines2, infoString3);
        
        GeometryBuilder.addLine(parent, x2, y2, z2,
                x4, y4, z4, color, ANGLE_LEG_NAME, false, 0.0f, true, inf2, controlPts, guideLines2, infoString3);
        
        final ArrayList<geometry.Vertex> vertexList = new ArrayList<>();
        
        vertexList.add(new geometry.Vertex((float)x1, (float)y1, (float)z1));
        vertexList.add(new geometry.Vertex((float)x3, (float)y3, (float)z3));
        vertexList.add(new geometry.Vertex((float)x2, (float)y2, (float)z2));
        vertexList.add(new geometry.Vertex((float)x4, (float)y4, (float)z4));
        
        GeometryBuilder.addPolyline(parent, vertexList, 
                color, ANGLE_OUTLINE_NAME, false, true, inf2, controlPts, guideLines2, infoString3);
    } 
     
  
    
    
    
     public geometry.Vector32[] getEndpoints(
    		 geometry.Vertex dp, 
    		 geometry.Vertex dv, 
    		 geometry.Vector32 p1, 
    		 geometry.Vector3 p2, 
    		 geometry.Vector32 p3,
    		 DataLocation loc)
     {
    	 
     	final int[] cs1 = AppContext3.getFlags();
         
         
         final geometry.Vector3 line = new geometry.Vector3(
        		 dv.x - dp.x, dv.y - dp.y, dv.z - dp.z);
         
         geometry.Vector3 lineNormal = new geometry.Vector3(line);
         
         normalize:
         {
             if(line.lengthSquared() != 0d)
             {
                 lineNormal.normalize();
                 if(cs1 != null) break normalize;
             }
             lineNormal = new geometry.Vector3(1.0, 0.0, 0.0);
         }
         
         Camera viewAxes = ActiveManager.getAxes(loc);
         Normal xAxis = viewAxes.getXAxis();
         Normal yAxis = viewAxes.getYAxis();
         Normal zAxis = viewAxes.getZAxis();
         
         geometry.Vector32 dpnew;
         geometry.Vector32 dv3;
          
         if(p1 != null)
         {
         	dv3 = AxisTransform.projectOntoLine(p1, dp, lineNormal, false);
         	
         	constrain:
         	if(AxisTransform.difference(dp, dv3) != null)
         	{ 
    	    	final boolean locked = this.isLocked();
    	    	
    	        final boolean x_eq_x = locked ? false : this.isGridVisible();
    	        final boolean x_eq_y = locked ? false : this.isSnapVisible();
    	        final boolean y_eq_z = locked ? false : this.isExtraVisible();          	
    	    	
	        	if(x_eq_x)
	        	{
	        		dv3 = AxisTransform.alignToAxis(dv3, xAxis, dp, xAxis); 
	        		sharedConstraints.put(CONSTRAINT_X, 
	        			new geometry.Vertex(dp));
	        		if(cs1 != null) break constrain;
	        	}

	        	if(x_eq_y)
	        	{
	        		dv3 = AxisTransform.alignToAxis(dv3, yAxis, dp, yAxis); 
	        		sharedConstraints.put(CONSTRAINT_Y, 
	        			new geometry.Vertex(dp));
	        		if(cs1 != null) break constrain;
	        	}
	        	
	        	if(y_eq_z)
	        	{
	        		dv3 = AxisTransform.alignToAxis(dv3, zAxis, dp, zAxis); 
	        		sharedConstraints.put(CONSTRAINT_Z, 
	        			new geometry.Vertex(dp));
	        	}
         	}  
         	dpnew = new geometry.Vector32(
         			dv3.x + line.x, 
         			dv3.y + line.y, 
         			dv3.z + line.z);     	
         	
         }
         else
         {
        	 dpnew = AxisTransform.intersect(dv, lineNormal, p3, p2);
             dv3 = AxisTransform.offset(dpnew, line, -1.0);
         }
         
         return new geometry.Vector32[]{dpnew, dv3};
     }     
     
     
     
     
     @Deprecated
     public geometry.Vector32 snapPoint(geometry.Vertex dv, 
    		 geometry.Vertex dp, DataLocation loc)
     {
     	return snapToGuides(dv, dp, ActiveManager.getAxes(loc), 
     			isGridVisible(), isSnapVisible(), 
     			isExtraVisible(), isLocked());
     }  
    
    
    
    public static geometry.Vector32 snapToGuides(
   		 geometry.Vertex dp, geometry.Vertex dv, Camera viewAxes,
            boolean x_eq_x, boolean x_eq_y, boolean y_eq_z,
            boolean override)
    {
        final double tol = 0.1d;
        
        final int[] cs1 = AppContext3.getFlags();
        
        geometry.Vertex dvnew = dp;

        Normal xAxis = (viewAxes != null) ? viewAxes.getXAxis() :
     	   AxisTransform.defaultXAxis();
        Normal yAxis = (viewAxes != null) ? viewAxes.getYAxis() :
     	   AxisTransform.defaultYAxis();
        Normal zAxis = (viewAxes != null) ? viewAxes.getZAxis() :
     	   AxisTransform.defaultZAxis();
                 
        final geometry.Vector3 line = AxisTransform.vectorBetween(
                dv.x, dv.y, dv.z, dp.x, dp.y, dp.z);
               
        sharedConstraints.clear();
        
         
        if(line != null)
        {
            x_eq_x = override ? false : x_eq_x;
            x_eq_y = override ? false : x_eq_y;
            y_eq_z = override ? false : y_eq_z;
            
            final boolean x_eq_xy = x_eq_x && x_eq_y;
            
            if(x_eq_xy )
            {
                x_eq_x = false;
                x_eq_y = false;
                y_eq_z = false;
            }
            
            final boolean x_eq_zx = x_eq_x && y_eq_z;
            
            if(x_eq_zx)
            {
                x_eq_x = false;
                x_eq_y = false;
                y_eq_z = false;
            }
            
            final boolean y_eq_zy = x_eq_y && y_eq_z;
            
            if(y_eq_zy)
            {
                x_eq_x = false;
                x_eq_y = false;
                y_eq_z = false;
            }
            
            final double t1 = AxisTransform.axisDeviation(dp.x, dp.y, dp.z, dv.x, dv.y, dv.z, xAxis.x, xAxis.y, xAxis.z);
            final double t2 = AxisTransform.axisDeviation(dp.x, dp.y, dp.z, dv.x, dv.y, dv.z, yAxis.x, yAxis.y, yAxis.z);
            final double t3 = AxisTransform.axisDeviation(dp.x, dp.y, dp.z, dv.x, dv.y, dv.z, zAxis.x, zAxis.y, zAxis.z);
            
            if(x_eq_x)
            {
                final geometry.Vector32 p5 = AxisTransform.alignPointToAxis(dp, xAxis, dv, xAxis); 
                dvnew = p5 != null ? new geometry.Vertex(p5) : null;
                sharedConstraints.put(SNAP_X_KEY, dv);
                if(cs1 != null) return new geometry.Vector32(dvnew);
            }
            
            if(x_eq_y)
            {
                final geometry.Vector32 p5 = AxisTransform.alignPointToAxis(dp, yAxis, dv, yAxis); 
                dvnew = p5 != null ? new geometry.Vertex(p5) : null;
                sharedConstraints.put(SNAP_Y_KEY, dv); 
                if(cs1 != null) return new geometry.Vector32(dvnew);
            }
            
            if(y_eq_z)
            {
                final geometry.Vector32 p5 = AxisTransform.alignPointToAxis(dp, zAxis, dv, zAxis); 
                dvnew = p5 != null ? new geometry.Vertex(p5) : null;
                sharedConstraints.put(SNAP_Z_KEY, dv); 
                if(cs1 != null) return new geometry.Vector32(dvnew);
            }
            
            if(x_eq_xy)
            {
                if(t2 < tol)
                {
                    final geometry.Vector32 r = AxisTransform.alignPointToAxis(dp, yAxis, dv, yAxis); 
                    
                    dvnew = r != null ? new geometry.Vertex(r) : null;
                    sharedConstraints.put(CONSTRAINT_Y, dv);
                    if(cs1 != null) return new geometry.Vector32(dvnew);
                }
                
                if(t1 < tol)
                {
                    final geometry.Vector32 u = AxisTransform.alignPointToAxis(dp, xAxis, dv, xAxis); 
                    dvnew = u != null ? new geometry.Vertex(u) : null;
                    sharedConstraints.put(CONSTRAINT_X, dv);
                    if(cs1 != null) return new geometry.Vector32(dvnew);
                }
                
                dvnew = AxisTransform.projectAlongAxis(dp, dv, zAxis, false);     
                
                sharedConstraints.put(
                    SNAP_XY_KEY, new geometry.Vertex[]{dv, new geometry.Vertex(dvnew)});
                if(cs1 != null) return new geometry.Vector32(dvnew);
            }    
            
            if(x_eq_zx)
            {
                if(t1 < tol)
                {
                    final geometry.Vector32 u = AxisTransform.alignPointToAxis(dp, xAxis, dv, xAxis); 
                    dvnew = u != null ? new geometry.Vertex(u) : null;
                    sharedConstraints.put(CONSTRAINT_X, dv);
                    if(cs1 != null) return new geometry.Vector32(dvnew);
                }
                
                if(t3 < tol)
                {
                    final geometry.Vector32 r = AxisTransform.alignPointToAxis(dp, zAxis, dv, zAxis); 
                    dvnew = r != null ? new geometry.Vertex(r) : null;
                    sharedConstraints.put(CONSTRAINT_Z, dv);
                    if(cs1 != null) return new geometry.Vector32(dvnew);
                }
                
                dvnew = AxisTransform.projectAlongAxis(dp, dv, yAxis, false); 
                
                sharedConstraints.put(
                    SNAP_XZ_KEY, new geometry.Vertex[]{dv, new geometry.Vertex(dvnew)});
                if(cs1 != null) return new geometry.Vector32(dvnew);
            }   
            
            if(y_eq_zy)
            {
                if(t2 < tol)
                {
                    final geometry.Vector32 t = AxisTransform.alignPointToAxis(dp, yAxis, dv, yAxis); 
                    dvnew = t != null ? new geometry.Vertex(t) : null;
                    sharedConstraints.put(CONSTRAINT_Y, dv);
                    if(cs1 != null) return new geometry.Vector32(dvnew);
                }
                
                if(t3 < tol)
                {
                    final geometry.Vector32 r = AxisTransform.alignPointToAxis(dp, zAxis, dv, zAxis); 
                    dvnew = r != null ? new geometry.Vertex(r) : null;
                    sharedConstraints.put(CONSTRAINT_Z, dv);
                    if(cs1 != null) return new geometry.Vector32(dvnew);
                }
                
                dvnew = AxisTransform.projectAlongAxis(dp, dv, xAxis, false);
                
                sharedConstraints.put(
                    SNAP_YZ_KEY, new geometry.Vertex[]{dv, new geometry.Vertex(dvnew)});
            }   
        }  
            
        return new geometry.Vector32(dvnew);
    } 
    
    
    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        
        final Field[] fields = OverlayRenderer.class.getDeclaredFields();
        
        String fieldName; 
        String fieldValue;
        
        for(int i=0; i < fields.length; i++)
        {
            Field f = fields[i];
            
            if((fieldValue = describeField(fieldName = f.getName())) != null)
            {
                result.append("\n");
                result.append(fieldName);
                result.append(FIELD_SEPARATOR);
                result.append(fieldValue);
            }
        }
        
        return result.toString();
    }
    
	private static final String[] keyTable;
	
	static {
		String[] table = new String[43];
		int i = 0;
		String str = "";
		int len = str.length();
		char c = '\f';
		int j = -1;
		int salt = 96;
		boolean lastPart = false;
		for(;;) {
			if (j + 1 + c > len) break;
			String substr = str.substring(++j, j + c);
			char[] arr = substr.toCharArray();
			int k = 0;
			do {
				int n2;
				switch(k % 7) {
					case 0: n2 = 32; break;
					case 1: n2 = 10; break;
					case 2: n2 = 102; break;
					case 3: n2 = 73; break;
					case 4: n2 = 78; break;
					case 5: n2 = 48; break;
					default: n2 = 20; break;
				}
				arr[k] = (char)(arr[k] ^ (salt ^ n2));
				k++;
			} while(k < arr.length);
			table[i++] = new String(arr).intern();
			if((j += c) < len) {
				c = str.charAt(j);
				continue;
			}
			if(lastPart) break;
			// the second part has its own salt and first chunk length
			str = "";
			len = str.length();
			c = '\u000e';
			j = -1;
			salt = 67;
			lastPart = true;
		}
		keyTable = table;
	}
	
	
	public static final String CONSTRAINT_X = keyTable[25];
	public static final String CONSTRAINT_Y = keyTable[27];
	public static final String CONSTRAINT_Z = keyTable[33];
	public static final String CONSTRAINT_L1 = keyTable[8];
	public static final String CONSTRAINT_L2 = keyTable[20];
	public static final String CONSTRAINT_L3 = keyTable[38];
	
	public static final PropertyMap sharedConstraints = new PropertyMap();
	
	private static final String FIELD_SEPARATOR = keyTable[26];
	private static final String LABEL_MESSAGE_KEY = keyTable[28];
	private static final String CONSTRUCTOR_MESSAGE = keyTable[37];
	private static final String SUMMARY_PREFIX = keyTable[19];
	private static final String SUMMARY_SEPARATOR = keyTable[10];
	private static final String END_MARKER_NAME = keyTable[18];
	private static final String POINTS_KEY = keyTable[15];
	private static final String DIRECTION_KEY = keyTable[40];
	private static final String X_GUIDE_NAME = keyTable[23];
	private static final String Y_GUIDE_NAME = keyTable[35];
	private static final String Z_GUIDE_NAME = keyTable[13];
	private static final String AXIS_GUIDE_NAME = keyTable[42];
	private static final String POINT_GUIDE_NAME = keyTable[30];
	private static final String ANGLE_LEG_NAME = keyTable[1];
	private static final String FIRST_ANGLE_LEG_NAME = keyTable[11];
	private static final String CORNER_OUTLINE_NAME = keyTable[14];
	private static final String ANGLE_OUTLINE_NAME = keyTable[12];
	private static final String SNAP_X_KEY = keyTable[17];
	private static final String SNAP_Y_KEY = keyTable[2];
	private static final String SNAP_Z_KEY = keyTable[5];
	private static final String SNAP_XY_KEY = keyTable[31];
	private static final String SNAP_XZ_KEY = keyTable[16];
	private static final String SNAP_YZ_KEY = keyTable[29];
     
    private String describeField(String name)
     {
         
         if(name != null)
         {
             if(name.equals(keyTable[21])) return Boolean.toString(angleVisible);
             if(name.equals(keyTable[36])) return Boolean.toString(measureMode);
             if(name.equals(keyTable[9])) return Boolean.toString(areaVisible);
             if(name.equals(keyTable[34])) return Integer.toString(pointCount);
             if(name.equals(keyTable[6])) return Integer.toString(segmentCount);
             if(name.equals(keyTable[0])) return Boolean.toString(wireMode);
             if(name.equals(keyTable[22])) return Boolean.toString(previewMode);
             if(name.equals(keyTable[7])) return Boolean.toString(shadedMode);
             if(name.equals(keyTable[24])) return transformInfo != null ? transformInfo.toString() : keyTable[3];
             if(name.equals(keyTable[39])) return Boolean.toString(hiddenMode);
             if(name.equals(keyTable[41])) return selectedNode != null ? selectedNode.toString() : keyTable[32];
             if(name.equals(keyTable[4])) return Boolean.toString(lengthVisible);
         }
         
         return null;
     }
     
}
