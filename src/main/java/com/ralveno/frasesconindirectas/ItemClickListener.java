/*
 * Single-method callback reporting a tapped item by its adapter position.
 */
package com.ralveno.frasesconindirectas;

/** Receives the adapter position of a tapped gallery item. */
public interface ItemClickListener {
  void onItemClick(int position);
}
