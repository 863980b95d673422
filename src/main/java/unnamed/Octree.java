package unnamed;

import java.util.ArrayList;

public class Octree
{

	public OctreeNode root = null;
	
	public short depth = 0;
	
	public float[] origin = new float[3];
	
	public float size = 0.0f;
	
	public String path = null;
	
	public Object userData = null;
	
	private static final String[] codes;
	
	public Octree(double[] origin, double size, short depth)
	{
		this.root = new OctreeNode();
		root.children = new ArrayList<OctreeNode>();
		
		this.origin[0] = (float)origin[0];
		this.origin[1] = (float)origin[1];
		this.origin[2] = (float)origin[2];
		this.size = (float)size;
		this.depth = depth;
	}
	
	public int[] getPathIndices()
	{
		if(path == null) { return null; }
		String[] spl = path.split("");
		int n0 = Integer.parseInt(spl[0]);
		int n1 = Integer.parseInt(spl[1]);
		int n2 = Integer.parseInt(spl[2]);
		return new int[]{ n0, n1, n2 };
		
	}
	
	/**
	 * Returns true if (x, y, z) lies within the cube
	 * spanned by origin and size
	 */
	public boolean contains(double x, double y, double z)
	{
		float fx = (float)(x - origin[0]);
		float fy = (float)(y - origin[1]);
		float fz = (float)(z - origin[2]);
		return !(fx < 0.0f) && !(fx >= size) &&
				!(fy < 0.0f) && !(fy >= size) &&
				!(fz < 0.0f) && !(fz >= size);
	}
	
	/**
	 * Insert (x, y, z) into Octree
	 */
	public boolean insert(double x, double y, double z)
	{
		float fx = (float)(x - origin[0]), fy = (float)(y - origin[1]);
		float fz = (float)(z - origin[2]);
		if(fx < 0.0f || fx >= size || fy < 0.0f || fy >= size || fz < 0.0f || 
				fz >= size) { return false; }
		
		OctreeNode node = root;

		float minX = origin[0], minY = origin[1], minZ = origin[2];
		
		float hs = size;
		
		String code = null;
		
		// Insert (x, y, z) into octree
		for(int i = 0; i < this.depth; i++)
		{
			hs *= 0.5f;
			// Octant code from the x, y and z halves
			code = (float)(x - minX) < hs ? "" : "";
			
			code += (float)(y - minY) < hs ? "" : "";
			
			code += (float)(z - minZ) < hs ? "" : "";
			
			if(i < this.depth - 1)
			{
				OctreeNode child = null;
				for(OctreeNode candidate : node.children)
				{
					if(candidate.code.equals(code))
					{
						child = candidate;
						break;
					}
				}
				if(child == null) 
				{ 
					child = new OctreeNode();
					child.children = new ArrayList<OctreeNode>();
					child.code = code;
					node.children.add(child); 
				}
				node = child;
				
				minX = code.equals(codes[3]) ? minX + hs : code.equals(codes[1]) ? minX + hs : 
					code.equals(codes[7]) ? minX + hs : code.equals(codes[6]) ? minX + hs : 
						minX;
				minY = code.equals(codes[2]) ? minY + hs : code.equals(codes[4]) ? minY + hs : 
					code.equals(codes[7]) ? minY + hs : code.equals(codes[6]) ? minY + hs : 
						minY;
				minZ = code.equals(codes[5]) ? minZ + hs : code.equals(codes[4]) ? minZ + hs : 
					code.equals(codes[1]) ? minZ + hs : code.equals(codes[6]) ? minZ + hs : 
						minZ;

			}

			
		}
		if(code != null && node != null)
		{ node.markOctant(code); }
		
		return true;
	}
	
	public int countLeaves()
	{
		if(root == null) { return 0; }
		return root.countLeaves();
	}
	
	public ArrayList<geometry.Vertex> getCorners()
	{
		if(root == null) { return null; }
		return root.getCorners(origin[0], origin[1], origin[2], size);
	}
	
	public void insertCorners(Octree other)
	{
		
		ArrayList<geometry.Vertex> otherCorners = other.getCorners();
		if(otherCorners == null) { return; }
		for(geometry.Vertex otherCorn : otherCorners)
		{ this.insert(otherCorn.x, otherCorn.y, otherCorn.z); }
	}
	
	
	static
	{
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		int key = 84;
		boolean lastPass = false;
		// Each chunk is prefixed by its length and XOR-encoded
		while(true)
		{
			if (pos + 1 + chunkLength > data.length()) break;
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch(j % 7)
				{
					case 0: mask = 36; break;
					case 1: mask = 53; break;
					case 2: mask = 25; break;
					case 3: mask = 90; break;
					case 4: mask = 63; break;
					case 5: mask = 113; break;
					default: mask = 12; break;
				}
				chars[j] = (char)(chars[j] ^ (key ^ mask));
				j++;
			} while(j < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			if(lastPass) { break; }
			// Second block uses another key
			data = "";
			dataLength = "".length();
			chunkLength = '\u0003';
			pos = -1;
			key = 45;
			lastPass = true;
		}
		codes = decoded;
	}
}
