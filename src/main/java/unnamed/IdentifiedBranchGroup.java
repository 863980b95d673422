/*
 * A Java 3D BranchGroup that carries a numeric id fixed at construction and a changeable untyped
 * payload for attaching any object to the scene node.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

public class IdentifiedBranchGroup extends BranchGroup{

	final private long nodeId;
	
	public long getNodeId() {
		return nodeId;
	}
	
	private Object payload;
	
	public void setPayload(Object payload) {
		this.payload = payload;
	}
	
	public Object getPayload(){
		return payload;		
	}

	public IdentifiedBranchGroup(long nodeId){
		this.nodeId = nodeId;
	}
	
}
