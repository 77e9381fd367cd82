/*
 * Feeds a list view from a list of Linha rows. The count and items come straight from that list.
 * Each row is built from layout_linha_todos and shows the row's image resource and title.
 */
package br.com.calvetix.send.mail.lista;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calvetix.send.mail.activity.R;

import java.util.List;

public class LinhaAdapterTodos extends BaseAdapter{
	
	private Context context;
	private List<Linha> linhas;
	
	public LinhaAdapterTodos(Context context, List<Linha> linhas){
		this.context = context;
		this.linhas = linhas;
	}

	@Override
	public int getCount() {
		return linhas.size();
	}

	@Override
	public Object getItem(int position) {
		return linhas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Linha linha = linhas.get(position);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call with no parent, and convertView is not used.
		View view = inflater.inflate(R.layout.layout_linha_todos, null);
		ImageView figura = (ImageView) view.findViewById(R.id.figura);		
		figura.setImageResource(linha.getFigura());
		TextView texto = (TextView) view.findViewById(R.id.textTitulo);
		texto.setText(linha.getTitulo());
		return view;
	}
}
