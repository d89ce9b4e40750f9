/*
 * Builds an XML list of nodes with XmlNodeWriter and answers it as the task's text through
 * getAnswerText. For a process request the list holds all layout nodes. For a view request it
 * holds the direct children of the cached view's node: through findNode when the view is a WebView
 * with the default property provider, and through wrapNode for any other view. Any other node type
 * gives an empty list.
 */
package com.welvitro.testing;

import android.view.View;
import android.webkit.WebView;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.UUID;

// task used to get all children of the parameter node 

public class NodeTreeCommand extends TextAnswerTask
{
    protected static final String ADDED = "added";
    protected static final String REMOVED = "removed";
    protected static final String NODE = "node";
    protected static final String CHILD = "child";
    protected static final String ID = "id";
    protected static final String INDEXES = "indexes";
    protected static final String INDEX = "index";

	/**
	 * Holds the serialized text from execute until getAnswerText returns it; it starts empty.
	 */
	private String result = "";

	public NodeTreeCommand()
	{
	}

	@Override
	protected void execute()
	{
		final Object root;
		
		ArrayList items = new ArrayList();
		
		if( request.nodeType == NodeType.NT_PROCESS )
		{
			root = null;
			
			ProcessNode[] nodes = LayoutNodes.getAllNodes();
			for( int i = 0; i < nodes.length ; i++ )
			{
				items.add( nodes[i] );
			}
		}
		else if( request.nodeType == NodeType.NT_VIEW ) 
		{
			root = ObjectCacheHolder.getCache().get(request.objectId);
			// A WebView without the default provider falls to the plain View branch below.
			if( root instanceof WebView && isWebViewAccessible((WebView) root)  )
				collectWebNodes( (WebView) root, items );
			else if( root instanceof View )
			{
				ProcessNode rootNode = LayoutNodes.wrapNode((View) root);
				if( rootNode != null )
				{
					int flagCount = rootNode.getChildCount();
					for( int i = 0; i < flagCount; i++ )
					{
						items.add( rootNode.getChild(i) );
					}
				}
			}
		}
		
		// A missing or non-view handle leaves the list empty, and the empty list is still
		// serialized.
		result = serialize( items );
		
		completionLatch.open();
	}

    private boolean isWebViewAccessible( WebView view )
    {
        // The view counts as accessible only when one of the finder's provider ids equals
        // DefaultProperties.typeId.
        UUID[] uids = TestHub.getFinder().getProviderIds(view);
        for( UUID uid : uids )
        {
        	if(DefaultProperties.typeId.equals(uid) )
        	{
        		return true;
        	}
        }

        return false;
    } 
	
	protected void collectWebNodes( WebView view, ArrayList items  )
	{
		ProcessNode rootNode = LayoutNodes.findNode( view );
		
		int flagCount = rootNode.getChildCount();
		for( int i = 0; i < flagCount; i++ )
		{
			items.add( rootNode.getChild(i) );
		}
	}
	
	@Override
	protected String getAnswerText() 
	{
		return result;
	}
	
	protected String serialize( ArrayList nodeList )
	{
		XmlNodeWriter serializer = new XmlNodeWriter();
		
		StringWriter writer;
		String result = "";
		
		writer = new StringWriter();
		try 
		{
			serializer.writeNodes( nodeList, writer );
			result = writer.toString();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return result;
	}
}
