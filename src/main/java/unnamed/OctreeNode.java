package unnamed;

import java.util.ArrayList;

public class OctreeNode
{
	public String code;
	public ArrayList<OctreeNode> children = null;
	
	// Bit mask of occupied octants
	public byte occupied = 0;

	/**
	 * Octant labels used as child codes
	 */
	private static final String[] octantCodes;
	
	public boolean isLeaf()
	{ return (children == null || children.size() == 0); }
	
	public void markOctant(String octant)
	{
		int bit = 0;
		bit = octant.equals(octantCodes[0]) ? 0x80 :
			octant.equals(octantCodes[7]) ? 0x40 :
			octant.equals(octantCodes[3]) ? 0x20 :
			octant.equals(octantCodes[10]) ? 0x10 :
			octant.equals(octantCodes[5]) ? 0x8 :
			octant.equals(octantCodes[12]) ? 0x4 :
			octant.equals(octantCodes[9]) ? 0x2 :
			octant.equals(octantCodes[1]) ? 0x1 :
			0;
		// Set the bit
		occupied |= bit;
	}
	
	/**
	 * Recursively collects the centre points of the occupied octants
	 * of all leaf nodes below this node.
	 */
	public ArrayList<geometry.Vertex> getCorners(
			float x0, float y0, float z0, float size)
	{
		ArrayList<geometry.Vertex> corners = null;
		
		float halfSize = 0.5f * size;
		if(!StringUtil.isNullOrEmpty(children))
		{
			for(OctreeNode node : children)
			{
				float xStart = x0;
				float yStart = y0;
				float zStart = z0;
				
				String code = node.code;
				xStart = code.equals(octantCodes[14]) ? xStart + halfSize :
					code.equals(octantCodes[15]) ? xStart + halfSize :
					code.equals(octantCodes[2]) ? xStart + halfSize :
					code.equals(octantCodes[13]) ? xStart + halfSize :
					xStart;
				
				yStart = code.equals(octantCodes[8]) ? yStart + halfSize :
					code.equals(octantCodes[11]) ? yStart + halfSize :
					code.equals(octantCodes[2]) ? yStart + halfSize :
					code.equals(octantCodes[13]) ? yStart + halfSize :
					yStart;
				
				zStart = code.equals(octantCodes[4]) ? zStart + halfSize :
					code.equals(octantCodes[11]) ? zStart + halfSize :
					code.equals(octantCodes[15]) ? zStart + halfSize :
					code.equals(octantCodes[13]) ? zStart + halfSize :
					zStart;
					
				
				// Get the corners of that node
				ArrayList<geometry.Vertex> nodeCorners = node.getCorners(
						xStart, yStart, zStart, halfSize);
				if(nodeCorners != null)
				{
					if(corners == null)
					{ corners = new ArrayList<geometry.Vertex>();}
					corners.addAll(nodeCorners);
				}
			} // Node loop
		} // Has children
		else // Leaf node
		{
			// Offset from an octant's corner to its centre
			float centreOffset = 0.5f * halfSize;
			
			// 000
			if(OctreeNode.isBitSet(occupied, 0))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + halfSize + centreOffset, 
						y0 + halfSize + centreOffset, 
						z0 + halfSize + centreOffset));
			}
			
			// 001
			if(OctreeNode.isBitSet(occupied, 1))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + halfSize + centreOffset, 
						y0 + 0.0f + centreOffset, 
						z0 + halfSize + centreOffset));
			}
			
			// 010
			if(OctreeNode.isBitSet(occupied, 2))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + 0.0f + centreOffset, 
						y0 + halfSize + centreOffset, 
						z0 + halfSize + centreOffset));
			}
			
			// 011
			if(OctreeNode.isBitSet(occupied, 3))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + 0.0f + centreOffset, 
						y0 + 0.0f + centreOffset, 
						z0 + halfSize + centreOffset));
			}
			
			// 100
			if(OctreeNode.isBitSet(occupied, 4))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + halfSize + centreOffset, 
						y0 + halfSize + centreOffset, 
						z0 + 0.0f + centreOffset));
			}

			// 101
			if(OctreeNode.isBitSet(occupied, 5))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + halfSize + centreOffset, 
						y0 + 0.0f + centreOffset, 
						z0 + 0.0f + centreOffset));
			}

			// 110
			if(OctreeNode.isBitSet(occupied, 6))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + 0.0f + centreOffset, 
						y0 + halfSize + centreOffset, 
						z0 + 0.0f + centreOffset));
			}

			// 111
			if(OctreeNode.isBitSet(occupied, 7))
			{
				if(corners == null)
				{ corners = new ArrayList<geometry.Vertex>(); }
				corners.add(new geometry.Vertex(
						x0 + 0.0f + centreOffset, 
						y0 + 0.0f + centreOffset, 
						z0 + 0.0f + centreOffset));
			}
			
		}
		return corners;
	}
	
	public int countLeaves()
	{
		int leaves = 0;
		if(!StringUtil.isNullOrEmpty(children))
		{
			for(OctreeNode node : children)
			{ leaves += node.countLeaves(); }
		}
		else // leaf node
		{
			for(int i = 0; i < 8; i++)
			{
				leaves += OctreeNode.isBitSet(occupied, i) ? 1 : 0;
			}
		}
		return leaves;
	}
	
	public static boolean isBitSet(byte b, int bit)
	{ return ((byte)((b >> bit) & 1)) == 1; }

	
	static
	{
		String[] decoded = new String[16];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int pos = -1;
		int key = 33;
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
					case 0: mask = 60; break;
					case 1: mask = 116; break;
					case 2: mask = 82; break;
					case 3: mask = 123; break;
					case 4: mask = 92; break;
					case 5: mask = 120; break;
					default: mask = 101; break;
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
			key = 76;
			lastPass = true;
		}
		octantCodes = decoded;
	}
}
