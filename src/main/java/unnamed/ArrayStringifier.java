/*
 * Appends a readable form of any value to a StringBuffer, and gives arrays a bracketed,
 * comma-separated form instead of the default toString. appendObject is the entry point and
 * dispatches on the runtime class. Each primitive element type goes to its own appendArray
 * overload, and every reference-type array goes to appendObjectArray. appendObjectArray calls back
 * into appendObject for each element, so nested arrays of any depth are rendered. The
 * caller-supplied seenMap carries the arrays currently being printed across that recursion.
 */
package unnamed;

import java.util.Map;

public final class ArrayStringifier
{
    /**
     * seenMap holds only the arrays on the current recursion path: an array is added before its
     * elements are printed and removed afterwards. An array that contains itself prints as "[...]"
     * at the inner point, so Object[] a = {1, a} gives "[1, [...]]". The same array appearing
     * twice side by side is printed in full both times, because it was removed after the first.
     * Arrays hash and compare by identity, so two distinct arrays with equal contents are never
     * confused.
     */
    private static  void appendObjectArray( StringBuffer stringBuffer, Object[] array, Map seenMap)
    {
        stringBuffer.append( '[' );
        if (!seenMap.containsKey( array ) )
        {
            seenMap.put( array, null );
            final int len = array.length;

            for ( int i = 0; i < len; i++ )
            {
                appendObject( stringBuffer, array[i], seenMap );
                // The separator is left out after the last element, so an empty array gives "[]"
                // and {"a", null} gives "[a, null]".
                if ( i != len - 1 )
                {
                    stringBuffer.append( ", " );
                }
            }
            seenMap.remove( array );
        }
        else
        {
            stringBuffer.append( "..." );
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, boolean[] boolArray )
    {
        stringBuffer.append( '[' );
        final int len = boolArray.length;

        for ( int i = 0; i < len; i++ )
        {
            stringBuffer.append( boolArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, char[] charArray )
    {
        stringBuffer.append( '[' );
        final int len = charArray.length;

        for ( int i = 0; i < len; i++ )
        {
            // Characters are appended as characters, not as numbers, so {'a', 'b'} gives "[a, b]".
            stringBuffer.append( charArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, float[] floatArray )
    {
        stringBuffer.append( '[' );
        final int len = floatArray.length;

        for ( int i = 0; i < len; i++ )
        {
            stringBuffer.append( floatArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, double[] doubleArray )
    {
        stringBuffer.append( '[' );
        final int len = doubleArray.length;
        for ( int i = 0; i < len; i++ )
        {
            stringBuffer.append( doubleArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, int[] intArray )
    {
        stringBuffer.append( '[' );
        final int len = intArray.length;

        for ( int i = 0; i < len; i++ )
        {
            stringBuffer.append( intArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, long[] longArray )
    {
        stringBuffer.append( '[' );
        final int len = longArray.length;

        for ( int i = 0; i < len; i++ )
        {
            stringBuffer.append( longArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, byte[] byteArray )
    {
        stringBuffer.append( '[' );
        final int len = byteArray.length;
        for ( int i = 0; i < len; i++ )
        {
            // StringBuffer has no byte overload, so each byte widens to int and {-1} gives "[-1]".
            stringBuffer.append( byteArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }

    private static void appendArray( StringBuffer stringBuffer, short[] shortArray )
    {
        stringBuffer.append( '[' );
        final int len = shortArray.length;
        for (int i = 0; i < len; i++ )
        {
            stringBuffer.append( shortArray[i] );
            if ( i != len - 1 )
            {
                stringBuffer.append( ", " );
            }
        }
        stringBuffer.append( ']' );
    }
    /**
     * Null appends the word null, and a non-array value uses its own toString. If toString throws
     * anything, Errors included, the failure and its stack trace go to System.err and a
     * placeholder is appended so the surrounding output still completes. seenMap is used only once
     * a reference-type array is reached.
     */
    public static void appendObject( StringBuffer stringBuffer, Object someObject, Map seenMap )
    {
        if (someObject == null)
        {
            stringBuffer.append( "null" );
            return;
        }
        final Class objectClass = someObject.getClass();
        if (!objectClass.isArray())
        {
            try
            {
                stringBuffer.append( someObject.toString() );
            }
            catch (Throwable localThrowable)
            {
                System.err.println( "SLF4J: Failed toString() invocation on an object of type [" + objectClass.getName() + "]" );
                localThrowable.printStackTrace();
                stringBuffer.append( "[FAILED toString()]" );
            }
        }
        else if (objectClass == boolean[].class)
        {
            appendArray( stringBuffer, (boolean[])someObject );
        }
        else if (objectClass == byte[].class)
        {
            appendArray( stringBuffer, (byte[])someObject );
        }
        else if (objectClass == char[].class)
        {
            appendArray( stringBuffer, (char[])someObject );

        }
        else if (objectClass == short[].class)
        {
            appendArray( stringBuffer, (short[])someObject );

        }
        else if (objectClass == int[].class)
        {
            appendArray( stringBuffer, (int[])someObject );
        }
        else if (objectClass == long[].class)
        {
            appendArray( stringBuffer, (long[])someObject );
        }
        else if (objectClass == float[].class)
        {
            appendArray( stringBuffer, (float[])someObject );
        }
        else if (objectClass == double[].class)
        {
            appendArray( stringBuffer, (double[])someObject );
        }
        else
        {
            // Every remaining array class holds references, so by array covariance the cast to
            // Object[] succeeds for arrays such as String[] or int[][].
            appendObjectArray( stringBuffer, (Object[])someObject, seenMap );
            return;
        }

    }
}
